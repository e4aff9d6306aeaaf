/*
 * Stand-in for Forge 1.20.1's mark on a mod's entry class, which the loader constructs.
 */
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
	/** The mod's id, as its mods.toml names it. */
	String value();
}
