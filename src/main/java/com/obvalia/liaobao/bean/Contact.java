/*
 * Immutable pair of a contact's user id and telephone, as ContactDao reads it from the contact
 * table.
 */
package com.obvalia.liaobao.bean;

public class Contact {

    private final String toUserId;
    private final String telephone;

    public Contact(String toUserId, String telephone) {
        this.toUserId = toUserId;
        this.telephone = telephone;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getTelephone() {
        return telephone;
    }
}
