// Stand-in for the loader's RegisterEvent (stubs/; not part of the mod).
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

/** Posted once by the host on the mod bus; every hooked DeferredRegister then fills its registry. */
public class RegisterEvent extends Event {
    public RegisterEvent() {}
}
