/*
 * Marker interface with no members, which AudioPlayer implements.
 */
package app.audio;

public interface Playable {
}
