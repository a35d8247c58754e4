/*
 * Immutable value of four long counters: received and sent byte totals plus download and upload
 * rates, with equality, hashing and a string form all based on those four values.
 */
package app.vpn;

import app.action.HashUtil;
import m4.BuilderUtils;

public final class TrafficSnapshot {
    public final long downloadRateBytesPerSecond;
    public final long totalRxBytes;
    public final long totalTxBytes;
    public final long uploadRateBytesPerSecond;

    /**
     * The arguments come as the totals first, then the download and upload rates, which is not the
     * order the fields are declared in.
     */
    public TrafficSnapshot(long totalRxBytes, long totalTxBytes, long downloadRateBytesPerSecond, long uploadRateBytesPerSecond) {
        this.totalRxBytes = totalRxBytes;
        this.totalTxBytes = totalTxBytes;
        this.downloadRateBytesPerSecond = downloadRateBytesPerSecond;
        this.uploadRateBytesPerSecond = uploadRateBytesPerSecond;
    }

    @Override
    public boolean equals(Object obj) {
        // Two snapshots are equal only when all four counters match; the first mismatch found
        // returns false.
        boolean isEqual = true;
        if(this == obj) {
            return isEqual;
        }
        if(!(obj instanceof TrafficSnapshot)) {
            return false;
        }
        if(this.totalRxBytes != ((TrafficSnapshot)obj).totalRxBytes ||
           this.totalTxBytes != ((TrafficSnapshot)obj).totalTxBytes) {
            isEqual = false;
        }
        else if(this.downloadRateBytesPerSecond != ((TrafficSnapshot)obj).downloadRateBytesPerSecond) {
            isEqual = false;
        }
        else {
            isEqual = this.uploadRateBytesPerSecond == ((TrafficSnapshot)obj).uploadRateBytesPerSecond;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Starts from the receive total's hash times 31, mixes in the send total and then the
        // download rate with BuilderUtils.mix and factor 31, and finally adds the upload rate's
        // hash.
        return Long.hashCode(this.uploadRateBytesPerSecond) +
               BuilderUtils.mix(
                   BuilderUtils.mix(
                       Long.hashCode(this.totalRxBytes) * 31,
                       31,
                       this.totalTxBytes
                   ),
                   31,
                   this.downloadRateBytesPerSecond
               );
    }

    @Override
    public String toString() {
        // The text starts with the class prefix, the receive total and the next label, and the
        // other fields follow in constructor order, for example TrafficSnapshot(totalRxBytes=10,
        // totalTxBytes=5, downloadRateBytesPerSecond=2, uploadRateBytesPerSecond=1).
        StringBuilder builder = HashUtil.startBuilder(this.totalRxBytes, "TrafficSnapshot(totalRxBytes=", ", totalTxBytes=");
        builder.append(this.totalTxBytes);
        builder.append(", downloadRateBytesPerSecond=");
        builder.append(this.downloadRateBytesPerSecond);
        builder.append(", uploadRateBytesPerSecond=");
        return builder.append(this.uploadRateBytesPerSecond).append(")").toString();
    }
}
