// Stand-in for the Paper API (not served here).
package org.bukkit.event;

public interface Listener {
}
