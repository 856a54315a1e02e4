/*
 * Holds the exchange account details as four strings: type and the holder's first name, last name
 * and email. No field is checked or trimmed here, so format checks have to happen before it is
 * sent.
 */
package com.nhncorp.lineq.api.dto.pointmanage;

/**
 * Account details the user gave for point exchange.
 */
public class PointManageDto {

    private String type;
    private String firstName;
    private String lastName;
    private String email;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
