/*
 * A plain bean for one account row, with getters and setters the list screen uses. toString
 * supplies the row text: the address when one is set, otherwise the utility account number.
 */
package app.accountlist;

/**
 * One of the signed-in user's accounts on the stop/transfer account list: its utility account
 * number, whether it is the selected row, and the account it is linked to while selected.
 */
public class AccountListItem {
    private String utilityAccountNumber = "";
    private String address = "";
    private boolean selected;
    /**
     * Held as Object, so the caller casts it back to its own account type. It is null until set.
     */
    private Object linkedAccount;

    public AccountListItem() {
    }

    public AccountListItem(String utilityAccountNumber, String address) {
        this.utilityAccountNumber = utilityAccountNumber;
        this.address = address;
    }

    public String getUtilityAccountNumber() {
        return utilityAccountNumber;
    }

    public void setUtilityAccountNumber(String utilityAccountNumber) {
        this.utilityAccountNumber = utilityAccountNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getLinkedAccount() {
        return linkedAccount;
    }

    public void setLinkedAccount(Object linkedAccount) {
        this.linkedAccount = linkedAccount;
    }

    @Override
    public String toString() {
        // An empty address, as the no-argument constructor leaves it, falls back to the account
        // number. For example, address "" with number "123" shows "123".
        return address.isEmpty() ? utilityAccountNumber : address;
    }
}
