package kModel;

/**
 * A shop assigned to the user, with the user's ids and token.
 */
public class ShopModel {
    public long id;
    public String code;
    public String name;
    public long iduser;
    public long idcompany;
    public long idusergroup;
    public String token;

    public ShopModel() {
    }

    public ShopModel(long id, String code, String name, long iduser, long idcompany, long idusergroup, String token) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.iduser = iduser;
        this.idcompany = idcompany;
        this.idusergroup = idusergroup;
        this.token = token;
    }

    public long getId() {
        return id;
    }

    /**
     * The label the shop spinner shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
