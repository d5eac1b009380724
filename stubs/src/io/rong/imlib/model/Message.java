/* Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): only the members this app calls. Everything stays in memory. */
package io.rong.imlib.model;

/** An IM message (no message ever arrives in this stand-in). */
public class Message {
}
