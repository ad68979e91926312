/*
 * Multilevel one-dimensional wavelet decomposition and partial reconstruction. wavedec repeatedly
 * extends, filters and downsamples through dwt, packing coefficients into one array and band
 * lengths into l. detcoef slices one band back out, and wrcoef rebuilds it to full length through
 * upsconv1, which upsamples, convolves and trims. wavelet_rec drives the chain with eight levels
 * and filter set 2.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;
import java.util.Collections;

public class WaveletMethod {

    /**
     * Treats both arrays as single rows. With shape true it sizes only the valid part, na - nb + 1
     * values (0 if A is too short), at offset nb - 1; otherwise it sizes the full na + nb - 1
     * values with no offset.
     */
    public double[] conv2(double[] A, double[] B, boolean shape) {
        int ma = 1, na = A.length, mb = 1, nb = B.length;

        int mc = 0, nc = 0, ioffset = 0, joffset = 0;

        if (shape) {
            ioffset = mb - 1;
            joffset = nb - 1;
            mc = (ma < 0) ? 0 : ma + mc;
            nc = (na < joffset) ? 0 : na - joffset;
        } else {
            if (ma == 0 || mb == 0)
                mc = ma + mb;
            else
                mc = ma + mb - 1;
            if (na == 0 || nb == 0)
                nc = na + nb;
            else
                nc = na + nb - 1;
        }
        return conv2nonsep(A, B, mc, nc, ioffset, joffset);
    }

    /**
     * With both row counts fixed at 1, the i and q loops run once, so C[j] sums A[p-1]*B[p2-p]
     * over the in-range p, a plain 1-D convolution.
     */
    public double[] conv2nonsep(double[] A, double[] B, int mc, int nc, int ioffset, int joffset) {
        double[] C = new double[mc * nc];

        int ma = 1, na = A.length, mb = 1, nb = B.length;
        for (int j = 0; j < nc; j++) {
            int p2 = j + joffset + 1;
            int p1 = (nb - 1 < p2) ? p2 - nb + 1 : 1;
            int q1 = (na > p2) ? p2 : na;

            for (int i = 0; i < mc; i++) {
                int r1 = i + ioffset + 1;
                int s1 = (mb - 1 < r1) ? r1 - mb + 1 : 1;
                int t1 = (ma < r1) ? ma : r1;

                double vij = 0;
                for (int p = p1; p <= q1; p++) {
                    int qq = p2 - p + 1;
                    for (int q = s1; q <= t1; q++) {
                        vij += A[p - 1] * B[qq - 1];
                    }
                }
                C[j * mc + i] = vij;
            }
        }
        return C;
    }

    /**
     * Picks detail band n, where n = 0 is the finest band and the last block of c. p holds each
     * block's 1-based start, and pdc and ldc reverse the starts and lengths. With l =
     * [14,14,18,26,41,72,134,258,505,1000], n = 0 copies c[577..1081].
     */
    public double[] detcoef(double[] c, int[] l, int n) {
        int len = l.length - 2;
        int[] p = new int[l.length];
        p[0] = l[0] + 1;
        for (int i = 1; i < l.length; i++) {
            p[i] = p[i - 1] + l[i];
        }

        int k = l.length - 3;
        int[] pdc = new int[len];
        for (int i = k; i >= 0; i--) {
            pdc[l.length - i - 3] = p[i];
        }

        k = l.length - 2;
        int[] ldc = new int[len];
        for (int i = k; i >= 1; i--) {
            ldc[l.length - i - 2] = l[i];
        }

        k = pdc.length;
        int[] ddc = new int[k];
        for (int i = 0; i < k; i++) {
            ddc[i] = pdc[i] + ldc[i] - 1;
        }

        k = n;
        int start = pdc[k];
        int end = ddc[k];
        double[] cd = new double[end - start + 1];
        int ind = 0;
        for (int i = start; i <= end; i++) {
            cd[ind++] = c[i - 1];
        }
        return cd;
    }

    /**
     * Fills cD with the detail half and returns the approximation half, each with floor((m2 + 11)
     * / 2) values for 12-tap filters. wavedec presizes cD with the same formula, so 1000 input
     * samples give 505.
     */
    public double[] dwt(double[] cD, double[] input, double[] a, double[] d) {
        int m1 = a.length;
        int m2 = input.length;
        double[] ca = null;
        int first = 1;
        int lenEXT = m1 - 1;
        int lenCAD = m2 + m1 - 2;
        int last = lenCAD;

        double[] y = wextend(input, lenEXT);

        double[] z = conv2(y, a, true);
        double[] z1 = conv2(y, d, true);

        ArrayList<Double> list = new ArrayList<Double>();

        // downsample: keep every second coefficient starting at index 1
        int ind = 0;
        for (int i = first; i <= last; i = i + 2) {
            list.add(z[i]);
            cD[ind++] = z1[i];
        }
        ca = new double[list.size()];
        ind = 0;
        for (double i : list) {
            ca[ind++] = i;
        }
        return ca;
    }

    /**
     * For even p, returns 2m - 1 values with zeros between the inputs, so [a,b,c] becomes
     * [a,0,b,0,c].
     */
    public double[] dyadup(double[] x, int p) {
        int p2 = p % 2;
        int shift = -1 + 2 * p2;
        int a = 1;
        int b = 2;
        int d = 1;
        int[] verbatim = new int[b + 1];

        verbatim[0] = shift;
        int d2 = 2 * d;
        for (int i = 1; i < verbatim.length; i++)
            verbatim[i] = -1;
        double[] ca = null;

        int m1 = x.length;

        // interleave the input with zeros
        int n = m1 * d2 + verbatim[a - 1];
        ca = new double[n];
        int ind = 0;
        while (ind < n) {
            int v_ind = ((ind + 1) - verbatim[a]);
            if (v_ind % d2 != 0)
                ca[ind] = 0;
            else {
                int cInd = (v_ind / d2) - 1;
                ca[ind] = x[cInd];
            }
            ind++;
        }
        return ca;
    }

    /**
     * Upsample, full convolution, then keep the central nr values: 258 coefficients become 515,
     * then 526 after the 12-tap filter, then 505 when nr is 505.
     */
    public double[] upsconv1(double[] x, double[] f, int nr) {
        int scal = 0;
        double[] y = dyadup(x, 0);
        double[] z = conv2(y, f, false);
        return wkeep1(z, nr, scal);
    }

    /**
     * l needs level + 2 slots and ends as [approximation length, coarsest detail length, ...,
     * finest detail length, signal length]. wname 1 selects the first filter pair, and any other
     * value selects the second. The signal needs at least 11 samples.
     */
    public double[] wavedec(int[] l, double[] signal, int level, int wname) {
        double[] y, Lo_Filter, Hi_Filter;
        if (wname == 1) {
            Hi_Filter = new double[]{0.0078, 0.0018, -0.0447, -0.0211, 0.0726, 0.3379, -0.7876, 0.4911, 0.0483, -0.118, -0.0035, 0.0154};
            Lo_Filter = new double[]{0.0154, 0.0035, -0.118, -0.0483, 0.4911, 0.7876, 0.3379, -0.0726, -0.0211, 0.0447, 0.0018, -0.0078};
        } else {
            Hi_Filter = new double[]{-0.1115, 0.4946, -0.7511, 0.3153, 0.2263, -0.1298, -0.0975, 0.0275, 0.0316, 0.00055384, -0.0048, -0.0011};
            Lo_Filter = new double[]{-0.0011, 0.0048, 0.00055384, -0.0316, 0.0275, 0.0975, -0.1298, -0.2263, 0.3153, 0.7511, 0.4946, 0.1115};
        }
        int lx = signal.length;
        l[level + 1] = lx;
        ArrayList<Double> list = new ArrayList<Double>();
        list.ensureCapacity(lx + lx / level);
        double[] ca = null;
        double[] cd = null;
        double[] a = signal;
        y = null;
        int i, ind, temp;
        cd = new double[(a.length + Hi_Filter.length - 2 - 1) / 2 + 1];
        for (i = 0; i < level; i++) {
            y = dwt(cd, a, Lo_Filter, Hi_Filter);
            for (ind = cd.length - 1; ind >= 0; ind--) {
                list.add(cd[ind]);
            }
            temp = level - i;
            l[temp] = cd.length;
            a = y;
            cd = new double[(a.length + Hi_Filter.length - 2 - 1) / 2 + 1];
        }
        ca = a;
        for (ind = ca.length - 1; ind >= 0; ind--) {
            list.add(ca[ind]);
        }
        // Each band was added reversed, so reversing the whole list yields the approximation
        // first, then details from coarsest to finest, each in forward order.
        Collections.reverse(list);
        l[0] = ca.length;
        double[] result = new double[list.size()];
        i = 0;
        for (double i1 : list) {
            result[i++] = i1;
        }
        list.clear();
        list.trimToSize();
        return result;
    }

    /**
     * Because wrcoef's n = 0 is the finest band, the seven calls rebuild details 1 through 7 at
     * full length. The sum therefore leaves out the coarsest detail and the final approximation.
     */
    public ArrayList<Double> wavelet_rec(double[] signal) {
        int[] l = new int[10];
        double[] c = wavedec(l, signal, 8, 2);

        double[] d6 = wrcoef(c, l, 6);
        double[] d5 = wrcoef(c, l, 5);
        double[] d4 = wrcoef(c, l, 4);
        double[] d3 = wrcoef(c, l, 3);
        double[] d2 = wrcoef(c, l, 2);
        double[] d1 = wrcoef(c, l, 1);
        double[] a1 = wrcoef(c, l, 0);

        int size = d5.length;
        ArrayList<Double> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.add(a1[i] + d1[i] + d2[i] + d3[i] + d4[i] + d5[i] + d6[i]);
        }
        return result;
    }

    /**
     * Half-point symmetric extension: [1,2,3] with lenEXT 2 gives [2,1,1,2,3,3,2]; input must hold
     * at least lenEXT samples.
     */
    public double[] wextend(double[] input, int lenEXT) {
        int len1 = input.length;
        double[] extendedInput = new double[len1 + 2 * lenEXT];
        int ind = 0;
        for (int i = lenEXT - 1; i >= 0; i--) {
            extendedInput[ind++] = input[i];
        }
        for (int i = 0; i < len1; i++) {
            extendedInput[ind++] = input[i];
        }
        for (int i = len1 - 1; i >= len1 - lenEXT; i--) {
            extendedInput[ind++] = input[i];
        }
        return extendedInput;
    }

    /**
     * Keeps l values, dropping floor((lx-l)/2) at the front and the rest at the back; l must not
     * exceed lx. For lx 15 and l 10, indices 2 to 11 remain.
     */
    public double[] wkeep1(double[] x, int l, int f) {
        int lx = x.length;

        int fst = (int) Math.floor((lx - l) * 1.0 / 2.0) + 1;
        int lst = lx - (int) Math.ceil((lx - l) * 1.0 / 2.0);
        double[] z = new double[lst - fst + 1];

        // keep only the central part of x
        int ind = 0;
        for (int i = 0; i < lx; i++) {
            if ((i >= 0 && i < fst - 1) || (i >= lst && i < lx)) {
            } else {
                z[ind++] = x[i];
            }
        }
        return z;
    }

    /**
     * Rebuilds detail band n + 1, counting from the finest, to the signal length. It does one
     * upsconv1 with Hi_R, then n passes with Lo_R, each trimmed to the next length in l. For n = 1
     * with the lengths above, 258 values become 505, then 1000.
     */
    public double[] wrcoef(double[] c, int[] l, int n) {
        double[] x = detcoef(c, l, n);

        double[] Lo_R = {0.1115, 0.4946, 0.7511, 0.3153, -0.2263, -0.1298, 0.0975, 0.0275, -0.0316, 0.00055384, 0.0048, -0.0011};
        double[] Hi_R = {-0.0011, -0.0048, 0.00055384, 0.0316, 0.0275, -0.0975, -0.1298, 0.2263, 0.3153, -0.7511, 0.4946, -0.1115};

        int ind = l.length - n;
        int lxavail = l[ind - 1];
        double[] a = upsconv1(x, Hi_R, lxavail);

        for (int i = 1; i <= n; i++) {
            double[] y = a;
            a = upsconv1(y, Lo_R, l[ind + i - 1]);
        }
        return a;
    }
}
