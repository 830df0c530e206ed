/*
 * Holds one configured punishment rule as read by ConfigManager: the total flag count at which it
 * fires, the action name that decides how it runs, and the command text it uses.
 */
package de.zenrobex.NROSAnitCheat;

public class PunishmentConfig {

    private final int flagThreshold;
    private final String action;
    private final String command;

    public PunishmentConfig(int flagThreshold, String action, String command) {
        this.flagThreshold = flagThreshold;
        this.action = action;
        this.command = command;
    }

    public int getFlagThreshold() { return flagThreshold; }
    public String getAction() { return action; }
    public String getCommand() { return command; }
}
