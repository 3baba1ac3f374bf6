/*
 * Holds name, email, phone, an int age and a long creation time, all set and read back unchanged
 * with no range or format checks.
 */
package com.bravelia.mobi.data.model.content;

import com.bravelia.mobi.data.model.base.BaseResponse2;

public class Profile extends BaseResponse2 {

    private String name;
    /**
     * The unit of createdAt is not fixed here, and it stays 0 until set, so a 0 cannot be told
     * apart from an unset value.
     */
    private long createdAt;
    private String email;
    private String phone;
    private int age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
