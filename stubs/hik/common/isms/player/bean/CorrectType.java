/*
 * Stand-in for the fish-eye correction type annotation of the player wrapper library
 * (hik.common.isms.player), which cannot be had here. The project passes 0 (PTZ) to 7 as the
 * correction type.
 */
package hik.common.isms.player.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CorrectType {
}
