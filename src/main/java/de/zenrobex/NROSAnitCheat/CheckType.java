package de.zenrobex.NROSAnitCheat;

/**
 * The checks that can flag a player. The constant's name gives the config key, e.g. AUTO_TOTEM is
 * read from "punishments.auto-totem"; getName() is the name shown to admins.
 */
public enum CheckType {

    AUTO_TOTEM("AutoTotem");

    private final String name;

    CheckType(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
