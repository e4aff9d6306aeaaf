/*
 * Stand-in for NeoForge 1.21's side marker: which kind of program the game runs as.
 */
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
