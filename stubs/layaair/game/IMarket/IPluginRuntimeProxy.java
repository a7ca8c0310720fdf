// Stand-in for the LayaAir engine's runtime proxy type (the engine is not part of this build).
// The host hands its proxy to the engine; no member of it is called in this build.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
