/*
 * Request body for approving or rejecting one registration. iduser, idcompany, idusergroup and
 * token carry the acting user's session. It is filled only through the setters.
 */
package kModel;

/**
 * Approval or rejection of registration id by user iduser.
 */
public class ApproveRejectAPIModel {
    /**
     * id names the registration being decided.
     */
    public long id;
    public long iduser;
    public long idcompany;
    public long idusergroup;
    public String token;
    public boolean isapprove;
    /**
     * isapprove and isreject are set independently; nothing in this class stops both, or neither,
     * being true.
     */
    public boolean isreject;

    public ApproveRejectAPIModel() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIduser(long iduser) {
        this.iduser = iduser;
    }

    public void setIdcompany(long idcompany) {
        this.idcompany = idcompany;
    }

    public void setIdusergroup(long idusergroup) {
        this.idusergroup = idusergroup;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsapprove(boolean isapprove) {
        this.isapprove = isapprove;
    }

    public void setIsreject(boolean isreject) {
        this.isreject = isreject;
    }
}
