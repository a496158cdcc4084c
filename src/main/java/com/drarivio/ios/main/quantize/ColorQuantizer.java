/*
 * Training runs over a sample of the pixels, then the 256 entries become a palette plus a lookup
 * that finds the nearest entry for any colour. quantize() must run first. It calls learn(), which
 * pulls entries toward sampled pixels while bias and frequency counters spread wins across
 * entries. Next, unbiasNetwork() scales values back to 0..255 and tags each entry with its index,
 * and buildNetIndex() sorts by green and builds a start table per green value. Finally,
 * buildColorTable() writes the palette in index order. searchIndex() relies on the sorted network
 * and netIndex that these steps leave.
 */
package com.drarivio.ios.main.quantize;

/**
 * Builds a 256-colour RGB palette from packed RGB bytes by training a small
 * self-organising network of colours.
 */
public final class ColorQuantizer {
    /**
     * Each entry is {r, g, b, index}. During learning the colours are stored times 16 (0..4080),
     * and the fourth slot is filled only by unbiasNetwork.
     */
    protected int[][] network;
    /**
     * For each green value 0..255, the slot in the green-sorted network where searchIndex starts
     * scanning.
     */
    protected int[] netIndex = new int[256];
    /**
     * Per-entry fixed-point counters, used with netFreq: entries that win often gain frequency and
     * lose bias, which lets other entries win the biased search in learn.
     */
    protected int[] netBias = new int[256];
    protected int[] netFreq = new int[256];
    /**
     * Neighbour weights indexed by distance from the winning entry; 262144 means a full move onto
     * the sample.
     */
    protected int[] radPower = new int[32];
    /**
     * Number of bytes in pixels, which are read as consecutive r, g, b triples.
     */
    protected int pixelLength;
    protected byte[] pixels;
    protected int decayInterval;
    /**
     * Learning takes pixelLength / (3 * sampleFactor) samples; the default is 10, and learn sets 1
     * for small inputs.
     */
    protected int sampleFactor;

    public ColorQuantizer(byte[] argb, int pixelLength) {
        int i = 0;
        this.pixels = argb;
        this.pixelLength = pixelLength;
        this.sampleFactor = 10;
        this.network = new int[256][];
        while (i < 256) {
            this.network[i] = new int[4];
            int[] p = this.network[i];
            // Seeds a grey ramp: entry i starts at i*16 in each channel, so entry 128 holds 2048,
            // mid-grey in the times-16 scale.
            int j = (i << 12) / 256;
            p[2] = j;
            p[1] = j;
            p[0] = j;
            this.netFreq[i] = 256;
            this.netBias[i] = 0;
            ++i;
        }
    }

    private byte[] buildColorTable() {
        byte[] ct = new byte[768];
        int[] index = new int[256];
        int i = 0;
        while (i < 256) {
            // index maps each original index to its current slot, because buildNetIndex moved
            // entries while sorting. Writing by original index keeps each table position equal to
            // the value searchIndex returns; for example, the entry tagged 5 fills bytes 15..17
            // wherever it now sits.
            index[this.network[i][3]] = i;
            ++i;
        }
        int k = 0;
        i = 0;
        while (i < 256) {
            int j = index[i];
            int a = k + 1;
            ct[k] = (byte)this.network[j][0];
            int b = a + 1;
            ct[a] = (byte)this.network[j][1];
            ct[b] = (byte)this.network[j][2];
            i++;
            k = b + 1;
        }
        return ct;
    }

    // Sorts the network by green value and records where each green value starts.
    private void buildNetIndex() {
        int previousrad = 0;
        int previouscol = 0;
        for (int i = 0; i < 256; i++) {
            int[] p = this.network[i];
            int smallpos = i;
            int minrad = p[1];
            for (int j = i + 1; j < 256; j++) {
                int[] q = this.network[j];
                if (q[1] < minrad) {
                    minrad = q[1];
                    smallpos = j;
                }
            }
            int[] ni = this.network[smallpos];
            if (i != smallpos) {
                int dist = ni[0];
                ni[0] = p[0];
                p[0] = dist;
                dist = ni[1];
                ni[1] = p[1];
                p[1] = dist;
                dist = ni[2];
                ni[2] = p[2];
                p[2] = dist;
                dist = ni[3];
                ni[3] = p[3];
                p[3] = dist;
            }
            // When a new green value appears, the previous value points to the middle of its run,
            // and any green values skipped in between point to the current slot i.
            if (minrad != previousrad) {
                this.netIndex[previousrad] = previouscol + i >> 1;
                while (++previousrad < minrad) {
                    this.netIndex[previousrad] = i;
                }
                previouscol = i;
                previousrad = minrad;
            }
        }
        // The last run ends at its midpoint with 255, and every larger green maps to the final
        // slot.
        this.netIndex[previousrad] = previouscol + 255 >> 1;
        for (int i = previousrad + 1; i < 256; i++) {
            this.netIndex[i] = 255;
        }
    }

    private void learn() {
        // Inputs under 1509 bytes are sampled pixel by pixel with a 3-byte step.
        if (this.pixelLength < 1509) {
            this.sampleFactor = 1;
        }
        // Alpha decays more slowly when sampling is sparser: sampleFactor 10 gives 33, and 1 gives
        // 30.
        this.decayInterval = 30 + (this.sampleFactor - 1) / 3;
        byte[] p = this.pixels;
        int pix = 0;
        int lim = this.pixelLength;
        // Example: a 300x200 image has 180000 bytes, which gives 6000 samples and a decay every 60
        // samples.
        int samplepixels = this.pixelLength / (3 * this.sampleFactor);
        int delta = samplepixels / 100;
        int alpha = 1024;
        int biasRadius = 2048;
        int rad = 32;

        for (int i = 0; i < rad; i++) {
            // radPower[0] is 1024*256 = 262144, a full step. At i = 16 the weight is 1024*192 =
            // 196608, three quarters of the distance.
            this.radPower[i] = alpha * ((rad * rad - i * i) * 256 / (rad * rad));
        }

        // stride through the pixel data so that samples are spread over the image
        int step = this.pixelLength < 1509 ? 3 : this.pixelLength % 499 == 0 ? (this.pixelLength % 491 == 0 ? (this.pixelLength % 487 == 0 ? 1509 : 1461) : 1473) : 1497;

        int i = 0;
        while (i < samplepixels) {
            // Shifted into the network's times-16 scale so that distances compare directly.
            int r = (p[pix + 0] & 0xFF) << 4;
            int g = (p[pix + 1] & 0xFF) << 4;
            int b = (p[pix + 2] & 0xFF) << 4;

            int[][] network = this.network;
            int best = -1;
            int bestbiaspos = -1;
            // best tracks the nearest entry and bestbiaspos the nearest after each entry's bias is
            // subtracted; only the latter is moved toward the sample.
            int bestbias = 2147483647;
            int bestd = 2147483647;

            for (int j = 0; j < 256; j++) {
                int[] n = network[j];
                int dist = n[0] - r;
                if (dist < 0) {
                    dist = -dist;
                }
                int a = n[1] - g;
                if (a < 0) {
                    a = -a;
                }
                dist += a;
                a = n[2] - b;
                if (a < 0) {
                    a = -a;
                }
                dist += a;

                if (dist < bestd) {
                    bestd = dist;
                    best = j;
                }

                int biasdist = dist - (this.netBias[j] >> 12);
                if (biasdist < bestbias) {
                    bestbias = biasdist;
                    bestbiaspos = j;
                }

                // Each entry's frequency decays by 1/1024 per sample, and the same amount, in bias
                // units, is added to its bias.
                int betafreq = this.netFreq[j] >> 10;
                this.netFreq[j] -= betafreq;
                this.netBias[j] += betafreq << 10;
            }

            // The truly nearest entry gains frequency and loses bias, which makes it less favoured
            // in later biased searches.
            this.netFreq[best] += 64;
            this.netBias[best] -= 65536;

            int[] n = network[bestbiaspos];
            // alpha/1024 is the fraction moved. At the start alpha is 1024, so the entry jumps
            // onto the sample; the fraction shrinks at each decay.
            n[0] -= (n[0] - r) * alpha / 1024;
            n[1] -= (n[1] - g) * alpha / 1024;
            n[2] -= (n[2] - b) * alpha / 1024;

            // move the neighbours of the winning entry towards the sample
            if (rad != 0) {
                // lo and hi are exclusive limits, so the window reaches rad - 1 entries each way
                // and stops at the array's ends.
                int lo = bestbiaspos - rad;
                if (lo < -1) {
                    lo = -1;
                }

                int hi = bestbiaspos + rad;
                if (hi > 256) {
                    hi = 256;
                }

                int up = bestbiaspos + 1;
                int down = bestbiaspos - 1;
                int m = 1;

                while (up < hi || down > lo) {
                    // m grows with distance, so nearer neighbours get a larger weight.
                    int a = this.radPower[m++];
                    if (up < hi) {
                        int[] q = this.network[up++];

                        try {
                            q[0] -= a * (q[0] - r) / 262144;
                            q[1] -= a * (q[1] - g) / 262144;
                            q[2] -= a * (q[2] - b) / 262144;
                        } catch (Exception e) {
                        }
                    }

                    if (down > lo) {
                        int[] q = this.network[down--];

                        try {
                            q[0] -= a * (q[0] - r) / 262144;
                            q[1] -= a * (q[1] - g) / 262144;
                            q[2] -= a * (q[2] - b) / 262144;
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Every stride is a multiple of 3 (1497 = 3*499, 1473 = 3*491, 1461 = 3*487, 1509 =
            // 3*503), so pix stays on a pixel boundary. A candidate is skipped when its factor
            // 499, 491 or 487 divides pixelLength. Wrapping subtracts the full length.
            pix += step;
            if (pix >= lim) {
                pix -= this.pixelLength;
            }
            ++i;
            // delta is 0 when fewer than 100 samples are taken; setting it to 1 avoids a modulo by
            // zero and decays after every sample.
            if (delta == 0) {
                delta = 1;
            }

            // Runs every delta samples, about 100 times for large inputs. Example: biasRadius 2048
            // drops by 68 to 1980, so rad becomes 1980 >> 6 = 30; at rad 1 or below the neighbour
            // step stops.
            if (i % delta == 0) {
                alpha -= alpha / this.decayInterval;
                biasRadius -= biasRadius / 30;
                rad = biasRadius >> 6;
                if (rad <= 1) {
                    rad = 0;
                }

                for (int j = 0; j < rad; ++j) {
                    int radSquared = rad * rad;
                    this.radPower[j] = alpha * ((radSquared - j * j) * 256 / radSquared);
                }
            }
        }
    }

    public final int searchIndex(int r, int g, int b) {
        // Precondition: quantize() has run, and g is 0..255 because it indexes netIndex. The scan
        // goes outward in both directions from netIndex[g] over the green-sorted entries.
        int i = this.netIndex[g];
        int j = i - 1;
        int res = -1;
        int d;
        // d starts at 1000, above the largest possible distance of 765, so the first entry
        // examined is always accepted.
        for (d = 1000; i < 256 || j >= 0; ) {
            if (i < 256) {
                int[] p = this.network[i];
                int a = p[1] - g;
                // Green rises upward through the sorted entries, so once the green gap alone
                // reaches d no later entry can be closer and the upward scan ends.
                if (a >= d) {
                    i = 256;
                } else {
                    ++i;
                    if (a < 0) {
                        a = -a;
                    }

                    int b1 = p[0] - r;
                    if (b1 < 0) {
                        b1 = -b1;
                    }

                    a += b1;
                    // Blue is added only while red plus green is still under d, which skips work
                    // for clear losers.
                    if (a < d) {
                        b1 = p[2] - b;
                        if (b1 < 0) {
                            b1 = -b1;
                        }

                        a += b1;
                        if (a < d) {
                            d = a;
                            res = p[3];
                        }
                    }
                }
            }

            if (j >= 0) {
                int[] p = this.network[j];
                int a = g - p[1];
                // The same cutoff applies to the downward scan, where the green gap grows as j
                // falls.
                if (a >= d) {
                    j = -1;
                } else {
                    --j;
                    if (a < 0) {
                        a = -a;
                    }

                    int b1 = p[0] - r;
                    if (b1 < 0) {
                        b1 = -b1;
                    }

                    a += b1;
                    if (a < d) {
                        b1 = p[2] - b;
                        if (b1 < 0) {
                            b1 = -b1;
                        }

                        b1 = a + b1;
                        if (b1 < d) {
                            d = b1;
                            res = p[3];
                        }
                    }
                }
            }
        }

        return res;
    }

    public final byte[] quantize() {
        // The order matters: unbiasNetwork tags the indices that buildNetIndex carries through its
        // sort and that buildColorTable uses to restore index order.
        this.learn();
        this.unbiasNetwork();
        this.buildNetIndex();
        return this.buildColorTable();
    }

    private void unbiasNetwork() {
        for (int i = 0; i < 256; ++i) {
            // Shifting by 4 undoes the times-16 scale; for example, 4080 becomes 255.
            this.network[i][0] >>= 4;
            this.network[i][1] >>= 4;
            this.network[i][2] >>= 4;
            this.network[i][3] = i;
        }
    }
}
