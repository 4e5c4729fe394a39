/*
 * Holds one rule's title, id and description as package-private strings, set through setters and
 * read back through getters, and each stays null until its setter runs.
 */
package me.valremex.easymorphemes;

public class RulesJava {
    String ruleTitle, ruleId, ruleDescription;

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleDescription() {
        return ruleDescription;
    }

    public void setRuleDescription(String ruleDescription) {
        this.ruleDescription = ruleDescription;
    }
}
