package unnamed;

/** Bytes of the packs finished so far in one patch run. */
public final class ProgressCounter {
    public long bytes;
}
