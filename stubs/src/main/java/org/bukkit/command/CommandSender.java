// Stand-in for the Paper API (not served here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
