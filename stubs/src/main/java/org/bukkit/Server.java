// Stand-in for the Bukkit API.
package org.bukkit;

import java.io.File;

public interface Server {

    File getWorldContainer();

    String getIp();
}
