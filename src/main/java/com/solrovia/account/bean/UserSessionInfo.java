package com.solrovia.account.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 本地用户信息
 * 保存登录成功后用于访问服务器的验证信息
 *
 */
public class UserSessionInfo implements Serializable {
    public String st;
    public String account;
    public int sex;
    public String nick;
    public String headurl;
    public String mobile;
    public String email;
    public String wx;

    public int haspws;//是否有密码

    public String country;
    public String province;
    public String city;
    public String name;

    public String birthday;


    public String lv;
    public String lvImg;
    public int score;
    public int scoreUnit;

    public int signinScore;//签到得分数
    public int signinDaysScore;
    public int signinDays;//连续签到天数

    /**是否绑定手机号*/
    public int boundmobile;
    /**是否绑定邮箱*/
    public int boundmail;
    /**是否绑定微信*/
    public int boundwx;

    public UserSessionInfo() {
    }

    /**
     * st, account and lv use getString, so a reply missing any of them throws and no session is
     * built. Every other field uses opt and falls back to "" or 0.
     */
    public UserSessionInfo(JSONObject json) throws Exception {
        if (json != null) {
            // st is the session token sent back as "st" by the account requestors.
            st = json.getString("st");
            account = json.getString("account");
            name = json.optString("name");
            sex = json.optInt("sex");
            nick = json.optString("nick");
            headurl = json.optString("headurl");
            mobile = json.optString("mobile");
            email = json.optString("email");
            wx = json.optString("wx");
            birthday = json.optString("birthday");
            country = json.optString("country");
            province = json.optString("province");
            city = json.optString("city");
            boundmobile = json.optInt("boundmobile");
            boundwx = json.optInt("boundwx");
            boundmail = json.optInt("boundmail");
            haspws = json.optInt("haspws");
            lv = json.getString("lv");
            lvImg = json.optString("lvImg");
            score = json.optInt("score");
            scoreUnit = json.optInt("scoreUnit");
            signinScore = json.optInt("signinScore");//签到得分数
            signinDays = json.optInt("signinDays");
            signinDaysScore = json.optInt("signinDaysScore");
        }
    }

}
