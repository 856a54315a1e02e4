/*
 * Holds one int, userno, which reads 0 until set.
 */
package com.nhncorp.lineq.api.dto.lineuser;

public class SignUpProfileDto {

    private int userno;

    public int getUserno() {
        return userno;
    }

    public void setUserno(int userno) {
        this.userno = userno;
    }
}
