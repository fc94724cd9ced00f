/*
 * Holds one record as sixty-two String fields, filled one at a time through setters and read back
 * through getters. Values are stored exactly as given. Four getters (getPdtprice, getPdtbuy,
 * getCpnprice, getCmsrate) instead parse their field into a double on each call, returning 0 and
 * logging an error when the text can't be parsed. No call order is required, but a numeric getter
 * called before its setter sees null and returns 0. toString dumps every field as raw text, and
 * the class is Serializable so a whole record can be written with Java serialization.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 淘宝客最新接口相关数据类
 */

public class TBNewDataBean implements Serializable {

    /**
     * Every field starts as null and keeps whatever text its setter was given; nothing is trimmed,
     * checked or converted on the way in.
     */
    private String id;
    private String pdtid;
    private String pdttitle;
    private String pdtaddr;
    private String pdtdesc;
    private String pdtpic;
    /**
     * Kept as text; getPdtprice turns it into a number on every read, so the raw value is visible
     * afterwards only through toString.
     */
    private String pdtprice;
    /**
     * Same pattern as pdtprice: stored as text here, parsed by getPdtbuy.
     */
    private String pdtbuy;
    private String pdttmall;
    private String pdtcate;
    private String pdtsell;
    private String pdtscore;
    private String pdtrgood;
    private String pdtgood;
    private String pdtmid;
    private String pdtbad;
    private String pdtmian;
    private String pdtarea;
    private String pdtsrc;
    private String pdttwohour;
    private String pdtyesday;
    private String pdtjuhuasuan;
    private String pdttaoqianggou;
    private String shopname;
    private String shopwangwang;
    private String shoprank;
    private String shoptmall;
    private String shoptmqjd;
    private String shopjiyoujia;
    private String shopquanqiugou;
    private String shopgoldenseller;
    private String shopcustomerprotect;
    private String shoptaojinbi;
    private String shopscoredescription;
    private String shopcomparedescription;
    private String shopscoreattitude;
    private String shopcompareattitude;
    private String shopscoreexpress;
    private String shopcompareexpress;
    private String cpnaddr;
    /**
     * Same pattern as pdtprice: stored as text here, parsed by getCpnprice.
     */
    private String cpnprice;
    private String cpnamount;
    private String cpnleft;
    private String cpndesc;
    private String cpnstart;
    private String cpnend;
    private String cpntwohour;
    private String cpnyesday;
    /**
     * Same pattern as pdtprice: stored as text here, parsed by getCmsrate.
     */
    private String cmsrate;
    private String cmsincome;
    private String cmstype;
    private String rcdaddtime;
    private String rcduptime;
    private String pdtweight;
    private String exti1;
    private String exti2;
    private String exti3;
    private String exts1;
    private String exts2;
    private String exts3;
    /**
     * Stored as text; nothing in this class reads it as a time or compares it.
     */
    private String timestamp;
    private String xorid;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unlike the four numeric getters, this one and every other getter here return the stored
     * String as is, null included.
     */
    public String getId() {
        return id;
    }

    public void setPdtid(String pdtid) {
        this.pdtid = pdtid;
    }

    public String getPdtid() {
        return pdtid;
    }

    public void setPdttitle(String pdttitle) {
        this.pdttitle = pdttitle;
    }

    public String getPdttitle() {
        return pdttitle;
    }

    public void setPdtaddr(String pdtaddr) {
        this.pdtaddr = pdtaddr;
    }

    public String getPdtaddr() {
        return pdtaddr;
    }

    public void setPdtdesc(String pdtdesc) {
        this.pdtdesc = pdtdesc;
    }

    public String getPdtdesc() {
        return pdtdesc;
    }

    public void setPdtpic(String pdtpic) {
        this.pdtpic = pdtpic;
    }

    public String getPdtpic() {
        return pdtpic;
    }

    /**
     * Accepts any text, including text that is not a number; the problem shows only later, as a 0
     * and a log line from getPdtprice.
     */
    public void setPdtprice(String pdtprice) {
        this.pdtprice = pdtprice;
    }

    /**
     * Parses on every call rather than caching, so a later setPdtprice is seen at once. For
     * example, "39.90" gives 39.9 and " 12 " gives 12.0, because parseDouble ignores surrounding
     * whitespace, while null, "" or "1,299" throw and give 0.
     */
    public double getPdtprice() {
        // Returned unchanged when parsing fails, so to the caller a failed parse looks the same as
        // a stored "0".
        double result = 0;
        try {
            result = Double.parseDouble(pdtprice);
        } catch (Exception e) {
            e.printStackTrace();
            // Logs at error level under the class-name tag with the parser's message, so bad
            // values show in logcat as well as in the printed stack trace.
            Log.e("TBNewDataBean", "转换失败，error = " + e.getMessage());
        }
        return result;
    }

    public void setPdtbuy(String pdtbuy) {
        this.pdtbuy = pdtbuy;
    }

    /**
     * Works like getPdtprice on the pdtbuy text: "25" gives 25.0, while an unset field gives 0
     * after a logged error.
     */
    public double getPdtbuy() {
        double result = 0;
        try {
            result = Double.parseDouble(pdtbuy);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TBNewDataBean", "转换失败，error = " + e.getMessage());
        }
        return result;
    }

    /**
     * From here on, each pair is a plain store and return with no conversion, apart from
     * getCpnprice and getCmsrate further down.
     */
    public void setPdttmall(String pdttmall) {
        this.pdttmall = pdttmall;
    }

    public String getPdttmall() {
        return pdttmall;
    }

    public void setPdtcate(String pdtcate) {
        this.pdtcate = pdtcate;
    }

    public String getPdtcate() {
        return pdtcate;
    }

    public void setPdtsell(String pdtsell) {
        this.pdtsell = pdtsell;
    }

    public String getPdtsell() {
        return pdtsell;
    }

    public void setPdtscore(String pdtscore) {
        this.pdtscore = pdtscore;
    }

    public String getPdtscore() {
        return pdtscore;
    }

    public void setPdtrgood(String pdtrgood) {
        this.pdtrgood = pdtrgood;
    }

    public String getPdtrgood() {
        return pdtrgood;
    }

    public void setPdtgood(String pdtgood) {
        this.pdtgood = pdtgood;
    }

    public String getPdtgood() {
        return pdtgood;
    }

    public void setPdtmid(String pdtmid) {
        this.pdtmid = pdtmid;
    }

    public String getPdtmid() {
        return pdtmid;
    }

    public void setPdtbad(String pdtbad) {
        this.pdtbad = pdtbad;
    }

    public String getPdtbad() {
        return pdtbad;
    }

    public void setPdtmian(String pdtmian) {
        this.pdtmian = pdtmian;
    }

    public String getPdtmian() {
        return pdtmian;
    }

    public void setPdtarea(String pdtarea) {
        this.pdtarea = pdtarea;
    }

    public String getPdtarea() {
        return pdtarea;
    }

    public void setPdtsrc(String pdtsrc) {
        this.pdtsrc = pdtsrc;
    }

    public String getPdtsrc() {
        return pdtsrc;
    }

    public void setPdttwohour(String pdttwohour) {
        this.pdttwohour = pdttwohour;
    }

    public String getPdttwohour() {
        return pdttwohour;
    }

    public void setPdtyesday(String pdtyesday) {
        this.pdtyesday = pdtyesday;
    }

    public String getPdtyesday() {
        return pdtyesday;
    }

    public void setPdtjuhuasuan(String pdtjuhuasuan) {
        this.pdtjuhuasuan = pdtjuhuasuan;
    }

    public String getPdtjuhuasuan() {
        return pdtjuhuasuan;
    }

    public void setPdttaoqianggou(String pdttaoqianggou) {
        this.pdttaoqianggou = pdttaoqianggou;
    }

    public String getPdttaoqianggou() {
        return pdttaoqianggou;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopwangwang(String shopwangwang) {
        this.shopwangwang = shopwangwang;
    }

    public String getShopwangwang() {
        return shopwangwang;
    }

    public void setShoprank(String shoprank) {
        this.shoprank = shoprank;
    }

    public String getShoprank() {
        return shoprank;
    }

    public void setShoptmall(String shoptmall) {
        this.shoptmall = shoptmall;
    }

    public String getShoptmall() {
        return shoptmall;
    }

    public void setShoptmqjd(String shoptmqjd) {
        this.shoptmqjd = shoptmqjd;
    }

    public String getShoptmqjd() {
        return shoptmqjd;
    }

    public void setShopjiyoujia(String shopjiyoujia) {
        this.shopjiyoujia = shopjiyoujia;
    }

    public String getShopjiyoujia() {
        return shopjiyoujia;
    }

    public void setShopquanqiugou(String shopquanqiugou) {
        this.shopquanqiugou = shopquanqiugou;
    }

    public String getShopquanqiugou() {
        return shopquanqiugou;
    }

    public void setShopgoldenseller(String shopgoldenseller) {
        this.shopgoldenseller = shopgoldenseller;
    }

    public String getShopgoldenseller() {
        return shopgoldenseller;
    }

    public void setShopcustomerprotect(String shopcustomerprotect) {
        this.shopcustomerprotect = shopcustomerprotect;
    }

    public String getShopcustomerprotect() {
        return shopcustomerprotect;
    }

    public void setShoptaojinbi(String shoptaojinbi) {
        this.shoptaojinbi = shoptaojinbi;
    }

    public String getShoptaojinbi() {
        return shoptaojinbi;
    }

    public void setShopscoredescription(String shopscoredescription) {
        this.shopscoredescription = shopscoredescription;
    }

    public String getShopscoredescription() {
        return shopscoredescription;
    }

    public void setShopcomparedescription(String shopcomparedescription) {
        this.shopcomparedescription = shopcomparedescription;
    }

    public String getShopcomparedescription() {
        return shopcomparedescription;
    }

    public void setShopscoreattitude(String shopscoreattitude) {
        this.shopscoreattitude = shopscoreattitude;
    }

    public String getShopscoreattitude() {
        return shopscoreattitude;
    }

    public void setShopcompareattitude(String shopcompareattitude) {
        this.shopcompareattitude = shopcompareattitude;
    }

    public String getShopcompareattitude() {
        return shopcompareattitude;
    }

    public void setShopscoreexpress(String shopscoreexpress) {
        this.shopscoreexpress = shopscoreexpress;
    }

    public String getShopscoreexpress() {
        return shopscoreexpress;
    }

    public void setShopcompareexpress(String shopcompareexpress) {
        this.shopcompareexpress = shopcompareexpress;
    }

    public String getShopcompareexpress() {
        return shopcompareexpress;
    }

    public void setCpnaddr(String cpnaddr) {
        this.cpnaddr = cpnaddr;
    }

    public String getCpnaddr() {
        return cpnaddr;
    }

    public void setCpnprice(String cpnprice) {
        this.cpnprice = cpnprice;
    }

    /**
     * Same parse-or-zero rule as getPdtprice, applied to cpnprice: "5" gives 5.0, while "5元"
     * throws NumberFormatException and gives 0.
     */
    public double getCpnprice() {
        double result = 0;
        try {
            // A null cpnprice, such as one never set, lands in the catch below and yields 0 rather
            // than failing the caller.
            result = Double.parseDouble(cpnprice);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TBNewDataBean", "转换失败，error = " + e.getMessage());
        }
        return result;
    }

    public void setCpnamount(String cpnamount) {
        this.cpnamount = cpnamount;
    }

    public String getCpnamount() {
        return cpnamount;
    }

    public void setCpnleft(String cpnleft) {
        this.cpnleft = cpnleft;
    }

    public String getCpnleft() {
        return cpnleft;
    }

    public void setCpndesc(String cpndesc) {
        this.cpndesc = cpndesc;
    }

    public String getCpndesc() {
        return cpndesc;
    }

    public void setCpnstart(String cpnstart) {
        this.cpnstart = cpnstart;
    }

    public String getCpnstart() {
        return cpnstart;
    }

    public void setCpnend(String cpnend) {
        this.cpnend = cpnend;
    }

    public String getCpnend() {
        return cpnend;
    }

    public void setCpntwohour(String cpntwohour) {
        this.cpntwohour = cpntwohour;
    }

    public String getCpntwohour() {
        return cpntwohour;
    }

    public void setCpnyesday(String cpnyesday) {
        this.cpnyesday = cpnyesday;
    }

    public String getCpnyesday() {
        return cpnyesday;
    }

    public void setCmsrate(String cmsrate) {
        this.cmsrate = cmsrate;
    }

    /**
     * Same parse-or-zero rule, but note that text such as "NaN" or "Infinity" parses without
     * error, so it comes back as that special double rather than 0.
     */
    public double getCmsrate() {
        double result = 0;
        try {
            result = Double.parseDouble(cmsrate);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TBNewDataBean", "转换失败，error = " + e.getMessage());
        }
        return result;
    }

    public void setCmsincome(String cmsincome) {
        this.cmsincome = cmsincome;
    }

    public String getCmsincome() {
        return cmsincome;
    }

    public void setCmstype(String cmstype) {
        this.cmstype = cmstype;
    }

    public String getCmstype() {
        return cmstype;
    }

    public void setRcdaddtime(String rcdaddtime) {
        this.rcdaddtime = rcdaddtime;
    }

    public String getRcdaddtime() {
        return rcdaddtime;
    }

    public void setRcduptime(String rcduptime) {
        this.rcduptime = rcduptime;
    }

    public String getRcduptime() {
        return rcduptime;
    }

    public void setPdtweight(String pdtweight) {
        this.pdtweight = pdtweight;
    }

    public String getPdtweight() {
        return pdtweight;
    }

    public void setExti1(String exti1) {
        this.exti1 = exti1;
    }

    public String getExti1() {
        return exti1;
    }

    public void setExti2(String exti2) {
        this.exti2 = exti2;
    }

    public String getExti2() {
        return exti2;
    }

    public void setExti3(String exti3) {
        this.exti3 = exti3;
    }

    public String getExti3() {
        return exti3;
    }

    public void setExts1(String exts1) {
        this.exts1 = exts1;
    }

    public String getExts1() {
        return exts1;
    }

    public void setExts2(String exts2) {
        this.exts2 = exts2;
    }

    public String getExts2() {
        return exts2;
    }

    public void setExts3(String exts3) {
        this.exts3 = exts3;
    }

    public String getExts3() {
        return exts3;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Plain store; like every setter here it doesn't touch any other field, so fields can be
     * filled in any order.
     */
    public void setXorid(String xorid) {
        this.xorid = xorid;
    }

    public String getXorid() {
        return xorid;
    }

    /**
     * Lists all sixty-two fields in declaration order, each in single quotes; a null field prints
     * as 'null', which looks the same as the text null. The four numeric fields appear as their
     * raw text, not as parsed values, so a value that getPdtprice turns into 0 still shows its
     * original text here.
     */
    @Override
    public String toString() {
        return "TBNewDataBean{" +
                "id='" + id + '\'' +
                ", pdtid='" + pdtid + '\'' +
                ", pdttitle='" + pdttitle + '\'' +
                ", pdtaddr='" + pdtaddr + '\'' +
                ", pdtdesc='" + pdtdesc + '\'' +
                ", pdtpic='" + pdtpic + '\'' +
                ", pdtprice='" + pdtprice + '\'' +
                ", pdtbuy='" + pdtbuy + '\'' +
                ", pdttmall='" + pdttmall + '\'' +
                ", pdtcate='" + pdtcate + '\'' +
                ", pdtsell='" + pdtsell + '\'' +
                ", pdtscore='" + pdtscore + '\'' +
                ", pdtrgood='" + pdtrgood + '\'' +
                ", pdtgood='" + pdtgood + '\'' +
                ", pdtmid='" + pdtmid + '\'' +
                ", pdtbad='" + pdtbad + '\'' +
                ", pdtmian='" + pdtmian + '\'' +
                ", pdtarea='" + pdtarea + '\'' +
                ", pdtsrc='" + pdtsrc + '\'' +
                ", pdttwohour='" + pdttwohour + '\'' +
                ", pdtyesday='" + pdtyesday + '\'' +
                ", pdtjuhuasuan='" + pdtjuhuasuan + '\'' +
                ", pdttaoqianggou='" + pdttaoqianggou + '\'' +
                ", shopname='" + shopname + '\'' +
                ", shopwangwang='" + shopwangwang + '\'' +
                ", shoprank='" + shoprank + '\'' +
                ", shoptmall='" + shoptmall + '\'' +
                ", shoptmqjd='" + shoptmqjd + '\'' +
                ", shopjiyoujia='" + shopjiyoujia + '\'' +
                ", shopquanqiugou='" + shopquanqiugou + '\'' +
                ", shopgoldenseller='" + shopgoldenseller + '\'' +
                ", shopcustomerprotect='" + shopcustomerprotect + '\'' +
                ", shoptaojinbi='" + shoptaojinbi + '\'' +
                ", shopscoredescription='" + shopscoredescription + '\'' +
                ", shopcomparedescription='" + shopcomparedescription + '\'' +
                ", shopscoreattitude='" + shopscoreattitude + '\'' +
                ", shopcompareattitude='" + shopcompareattitude + '\'' +
                ", shopscoreexpress='" + shopscoreexpress + '\'' +
                ", shopcompareexpress='" + shopcompareexpress + '\'' +
                ", cpnaddr='" + cpnaddr + '\'' +
                ", cpnprice='" + cpnprice + '\'' +
                ", cpnamount='" + cpnamount + '\'' +
                ", cpnleft='" + cpnleft + '\'' +
                ", cpndesc='" + cpndesc + '\'' +
                ", cpnstart='" + cpnstart + '\'' +
                ", cpnend='" + cpnend + '\'' +
                ", cpntwohour='" + cpntwohour + '\'' +
                ", cpnyesday='" + cpnyesday + '\'' +
                ", cmsrate='" + cmsrate + '\'' +
                ", cmsincome='" + cmsincome + '\'' +
                ", cmstype='" + cmstype + '\'' +
                ", rcdaddtime='" + rcdaddtime + '\'' +
                ", rcduptime='" + rcduptime + '\'' +
                ", pdtweight='" + pdtweight + '\'' +
                ", exti1='" + exti1 + '\'' +
                ", exti2='" + exti2 + '\'' +
                ", exti3='" + exti3 + '\'' +
                ", exts1='" + exts1 + '\'' +
                ", exts2='" + exts2 + '\'' +
                ", exts3='" + exts3 + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", xorid='" + xorid + '\'' +
                '}';
    }
}
