package com.syrotro.common.bean;

/**
 * A top-up order request: what is paid for, through which channel, and the amount in fen.
 */
public class PayCharge {
    private String subject;
    private String body;
    private String channel;
    private String money;

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
