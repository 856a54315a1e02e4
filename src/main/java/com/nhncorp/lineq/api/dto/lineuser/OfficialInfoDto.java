package com.nhncorp.lineq.api.dto.lineuser;

/**
 * An official account: its official id and its user number.
 */
public class OfficialInfoDto {

    private int id;
    private int userno;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserno() {
        return userno;
    }

    public void setUserno(int userno) {
        this.userno = userno;
    }
}
