/*
 * Plain data holder for one root-word set: its count of sets kept as text, its display name and
 * the unique id passed on when the set is opened.
 */
package me.valremex.easymorphemes;

public class RootsSetJava {
    String setsNumber;
    String setName,setUniqId;

    public String getSetsNumber() {
        return setsNumber;
    }

    public void setSetsNumber(String setsNumber) {
        this.setsNumber = setsNumber;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getSetUniqId() {
        return setUniqId;
    }

    public void setSetUniqId(String setUniqId) {
        this.setUniqId = setUniqId;
    }
}
