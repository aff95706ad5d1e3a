// Stand-in for the loader's Dist (stubs/; not part of the mod).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
