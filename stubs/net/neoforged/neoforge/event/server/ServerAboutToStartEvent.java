// Stand-in for the loader's ServerAboutToStartEvent (stubs/; not part of the mod).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerAboutToStartEvent extends Event {
    public ServerAboutToStartEvent() {}
}
