/*
 * Holds the signed-in user's profile and branding values, and turns them into a single
 * pipe-separated line and back. toString writes eighteen slots in a fixed order, and tryParse
 * splits that line and assigns the slots by position, so the two methods must change together.
 * Apart from getDesignby, toString and tryParse, every member is a public field or a plain
 * accessor. A round trip does not restore empty values exactly: toString writes a space or a named
 * default for an empty field, and tryParse keeps that text as the field's value.
 */
package kModel;

import android.text.TextUtils;
import android.util.Log;

public class UserModel {
    public long id;
    public long idusergroup;
    public long idcompany;
    public String code;
    public String name;
    public String chanel;
    public String category;
    public String title;
    public String imgurl;
    public String company;
    public String token;
    public String gid;
    public String shop;
    public String shopaddress;
    public String logoname;
    public String designby;
    public String logoapp;
    public String mainapp;

    public UserModel() {
    }

    public UserModel(long id, long idusergroup, long idcompany, String code, String name, String chanel, String category, String title, String imgurl, String company, String token, String gid, String shop, String shopaddress, String logoname, String designby, String logoapp, String mainapp) {
        this.id = id;
        this.idusergroup = idusergroup;
        this.idcompany = idcompany;
        this.code = code;
        this.name = name;
        this.chanel = chanel;
        this.category = category;
        this.title = title;
        this.imgurl = imgurl;
        this.company = company;
        this.token = token;
        this.gid = gid;
        this.shop = shop;
        this.shopaddress = shopaddress;
        this.logoname = logoname;
        this.designby = designby;
        this.logoapp = logoapp;
        this.mainapp = mainapp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdusergroup() {
        return idusergroup;
    }

    public void setIdusergroup(long idusergroup) {
        this.idusergroup = idusergroup;
    }

    public long getIdcompany() {
        return idcompany;
    }

    public void setIdcompany(long idcompany) {
        this.idcompany = idcompany;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getChanel() {
        return chanel;
    }

    public void setChanel(String chanel) {
        this.chanel = chanel;
    }

    public String getCategory() {
        return category;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLogoname() {
        return logoname;
    }

    public void setLogoname(String logoname) {
        this.logoname = logoname;
    }

    /**
     * A null designby yields a fixed credit text, but an empty string is returned as it is.
     * toString, by contrast, puts its default in place of both null and empty values.
     */
    public String getDesignby() {
        if (designby == null) {
            return "2020 Phát triển bởi Contoso Software";
        }
        return designby;
    }

    public void setDesignby(String designby) {
        this.designby = designby;
    }

    public String getLogoapp() {
        return logoapp;
    }

    public void setLogoapp(String logoapp) {
        this.logoapp = logoapp;
    }

    public String getMainapp() {
        return mainapp;
    }

    public void setMainapp(String mainapp) {
        this.mainapp = mainapp;
    }

    /**
     * For example, company 5, group 2, id 42, code A1 and an empty name start the line as
     * 5|2|42|A1| |.
     */
    @Override
    public String toString() {
        // Field order is idcompany, idusergroup, id, then the text fields, matching the indices
        // tryParse reads. Empty text becomes a single space or a named default so no slot is
        // blank, which keeps String.split from dropping trailing slots. A null text field from name
        // on counts as empty; code is appended as is. A value containing "|" would shift every
        // later field.
        return "" + idcompany + "|"  //1
                + idusergroup + "|" //2
                + id + "|"  //3
                + this.code + "|" //4
                + (TextUtils.isEmpty(name) ? " " : this.name) + "|" //5
                + (TextUtils.isEmpty(company) ? " " : this.company) + "|" //6
                + (TextUtils.isEmpty(imgurl) ? " " : this.imgurl) + "|" //7
                + (TextUtils.isEmpty(title) ? " " : this.title) + "|" //8
                + (TextUtils.isEmpty(token) ? " " : this.token) + "|" //9
                + (TextUtils.isEmpty(shop) ? " " : this.shop) + "|" //10
                + (TextUtils.isEmpty(gid) ? " " : this.gid) + "|" //11
                + (TextUtils.isEmpty(category) ? " " : this.category) + "|" //12
                + (TextUtils.isEmpty(chanel) ? " " : this.chanel) + "|" //13
                + (!TextUtils.isEmpty(shopaddress) ? shopaddress : " ") + "|" //14
                + (TextUtils.isEmpty(logoname) ? "logo_app" : logoname) + "|" //15
                + (TextUtils.isEmpty(designby) ? " 2020 Phát triển bởi Contoso Software" : designby) + "|" //16
                + (TextUtils.isEmpty(logoapp) ? "logo_mir" : logoapp) + "|" //17
                + (TextUtils.isEmpty(mainapp) ? "main" : mainapp)
                ;
    }

    /**
     * Returns null instead of throwing when the line has fewer than ten slots or when one of the
     * first three slots is not a whole number.
     */
    public static UserModel tryParse(String string) {
        try {
            // The pattern is a regex character class, so the pipe matches literally. As with any
            // String.split, empty trailing slots are dropped from the array.
            String[] val = string.split("[|]");
            // Ten slots cover idcompany through shop. For example, a line with twelve slots fills
            // the fields up to category and leaves chanel and every later field null.
            if(val.length < 10)
                return null;
            UserModel it = new UserModel();
            it.idcompany = Long.parseLong(val[0]);
            it.idusergroup = Long.parseLong(val[1]);
            it.id = Long.parseLong(val[2]);
            // Text slots are kept exactly as written. A space that toString wrote for an empty
            // name comes back as a space, and a null code written out as the text null comes back
            // as that text.
            it.code = val[3];
            it.name = val[4];
            it.company = val[5];
            it.imgurl = val[6];
            it.title = val[7];
            it.token = val[8];
            if (val.length > 9)
                it.shop = val[9];
            // From here each slot is optional, so a shorter line leaves the later fields null
            // rather than failing.
            if (val.length > 10)
                it.gid = val[10];
            if (val.length > 11)
                it.category = val[11];
            if (val.length > 12)
                it.chanel = val[12];
            if (val.length > 13)
                it.shopaddress = val[13];
            if (val.length > 14)
                it.logoname = val[14];
            if (val.length > 15)
                it.designby = val[15];
            if (val.length > 16)
                it.logoapp = val[16];
            if (val.length > 17)
                it.mainapp = val[17];
            return it;
        } catch (Exception e) {
            // A parse failure is logged and printed, then falls through to the null return below.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
