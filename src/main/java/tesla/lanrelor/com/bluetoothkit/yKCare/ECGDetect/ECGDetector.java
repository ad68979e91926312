/*
 * Locates P, Q, R, S and T landmarks in a sampled ECG signal and derives beat statistics from
 * them. wPQRST_detect drives the work: it removes step jumps with PreProcessJump, subtracts a
 * sliding-window baseline with PreProcessBaseLine, and denoises through WaveletMethod. It then
 * gathers R candidates from two template searches plus findR and prunes them. From the kept R
 * points it finds S, T, Q and P in that order, each stage reading indexes the previous one
 * produced, and later stages see samples that mFilter and Filter have already rewritten in place.
 * The remaining methods are standalone helpers for baseline level, RR intervals and heart rate.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;
import java.util.List;

/**
 * The class keeps no fields and every method works only on its arguments, but the lists passed to
 * Filter and mFilter are modified in place.
 */
public class ECGDetector {

    /// <summary>
    /// 过滤固定的噪点和噪线
    /// 先找到后一点比前一点大的点,紧接着找到再后面的一点比前一点小的点, 表示找到一个震荡点,这个点往前移动半个周期就是噪声最值的中心点
    /// </summary>
    /// <param name="data">数据</param>
    /// <param name="bi">起始位置</param>
    /// <param name="ei">结束位置</param>
    public void Filter(ArrayList<Double> data, int bi, int ei)
    {
        // Pairs each local peak with the valley that follows it. When the next peak comes within
        // 20 samples of that valley, every sample strictly between the two peaks is replaced with
        // a straight line joining them, flattening short dips. Indexes run from bi to ei
        // inclusive, so bi+1 and ei must be valid positions in data.
        int i;
        int j;
        ArrayList<Integer> plist = new ArrayList<Integer>();
        ArrayList<Integer> medianlist = new ArrayList<Integer>();

        // Skips the initial non-rising run so scanning starts on an upslope; if this reaches ei
        // nothing is recorded.
        for (i = bi + 1; data.get(i) <= data.get(i - 1) && i < ei; i++) ;
        if (i != ei)
            for (; i < ei; i++)
            {
                if (data.get(i) >= data.get(i - 1))
                    if (i + 1 <= ei && data.get(i) >= data.get(i + 1))
                    {
                        // A candidate peak is a sample no lower than either neighbour; it is
                        // withdrawn below if its plateau runs into ei or ends by rising again.
                        plist.add(i);

                        //如果出现极大值多个重复值，找到最后一个重复者
                        for (; i + 1 <= ei && data.get(i).doubleValue() == data.get(i + 1).doubleValue(); i++) ;
                        // A rise after the plateau means the point was only a step on the way up,
                        // so it is not kept as a peak.
                        if (i == ei || data.get(i) < data.get(i + 1))
                        {
                            plist.remove(plist.size() - 1);
                            continue;
                        }
                        // Descends through the non-increasing run after the peak and records where
                        // it stops as the valley, so plist and medianlist always grow together and
                        // peak i precedes valley i.
                        for (i++; i + 1 <= ei && data.get(i) >= data.get(i + 1); i++) ;
                        medianlist.add(i);
                    }
            }
        if (plist.size() != 0 && medianlist.size() != 0 && plist.get(0) < medianlist.get(0))
        {

            for (i = 0; i < medianlist.size(); i++)
            {
                //获取持续时间小于20pts的最值点
                if (plist.get(i) - medianlist.get(i) < 20)
                {
                    // Only the distance from the valley to the following peak is compared with 20
                    // here, and a following peak must exist.
                    if (plist.size() > i + 1 && plist.get(i + 1) - medianlist.get(i) < 20)
                    {
                        for (j = plist.get(i) + 1; j <= plist.get(i + 1) - 1; j++)
                        {
                            // Linear interpolation between the two peaks in double arithmetic:
                            // peaks at 10 (value 50) and 16 (value 62) give sample 13 the value
                            // (62-50)*3/6+50 = 56.
                            Double h = (data.get(plist.get(i + 1)) - data.get(plist.get(i))) * (j - plist.get(i)) / (plist.get(i + 1) - plist.get(i)) + data.get(plist.get(i));
                            data.set(j, h);
                        }
                    }
                }
            }
        }
        plist.clear();
        plist.trimToSize();
        medianlist.clear();
        medianlist.trimToSize();
    }

    /// <summary>
    /// 从信号中粗略找到一些因为范围较大的R点
    /// </summary>
    /// <param name="data">数据</param>
    /// <returns>粗略找到的R点序列</returns>
    public ArrayList<Integer> findR(final ArrayList<Double> data)
    {
        // Finds R candidates at the start of steep falls: a drop of at least 40 between
        // consecutive samples is traced back to the last sample before the fall, which is kept if
        // its amplitude exceeds 120. An empty list makes the difference array size negative, so
        // the array creation throws.
        int Count = data.size();
        double[] temp = new double[Count - 1];
        ArrayList<Integer> R = new ArrayList<Integer>();
        R.ensureCapacity(Count / 100);

        //差分信号
        for (int i = 1; i < Count; i++) temp[i - 1] = data.get(i) - data.get(i - 1);

        for (int bi = 0; bi < Count - 1; )
        {
            //寻找第一个梯度不大于-40pts的点
            for (; bi < Count - 1 && temp[bi] > (-40); bi++) ;
            if (bi == Count - 1) break;
            int i = bi;
            //寻找下降段的最大值坐标
            for (; i < Count - 2; i++)
            {
                if (temp[i] > temp[i + 1])
                    continue;
                else break;
            }
            bi = i;
            if (i == Count - 1) break;
            //寻找另一个梯度接近0的点，此点即为可能的R点
            for (; i >= 1 && temp[i] < 0; i--) ;
            // Reaching index 1 ends the whole search instead of skipping only this fall. For data
            // 0,10,100,150,200,130,60 the differences are 10,90,50,50,-70,-70; the fall starts at
            // 4, the backward walk stops at 3, and index 4 (value 200) is added.
            if (i == 1) break;
            else if (data.get(i + 1) > 120)
                R.add(i + 1);

            //跳过梯度为负的点
            for (; bi < Count - 1 && temp[bi] < 0; bi++) ;
        }
        return R;
    }

    /// <summary>
    /// 结合QRS波形特征，得到基线幅值
    /// </summary>
    /// <param name="ecgdata">原始数据</param>
    /// <param name="sfreq">数据采样频率</param>
    /// <param name="P">P点数据</param>
    /// <param name="R">R点数据</param>
    /// <param name="T">T点数据</param>
    /// <returns>基线幅值</returns>
    public double getBaseVoltage(double[] ecgdata, int sfreq, ArrayList<Integer> P, ArrayList<Integer> R, ArrayList<Integer> T)
    {
        // Looks for a flat stretch of N/2 samples (0.1 s at sfreq) between P and R, then between R
        // and T, of each beat, and returns its mean. The peak-to-peak tolerance widens from 10 to
        // 40 in steps of 10, and every beat is tried at one tolerance before the next. As a
        // result, a tight segment in a late beat wins over a looser one in an early beat. P and T
        // need at least as many entries as R, and 0.0 is returned when no window qualifies.
        int i = 0;
        int j = 0;
        int c;
        double max;
        double min;
        double minfz;
        int N = (int) (0.2 * sfreq);

        //判断P->R->T之间是否为等电位
        for (min = 10; min <= 40; min += 10)
        {
            for (j = 0; j < R.size(); j++)
            {


                for (i = P.get(j); i < R.get(j) - N / 2; i++)
                {
                    max = ecgdata[i];
                    minfz = ecgdata[i];
                    for (c = i; c < i + N / 2; c++)
                    {
                        if (ecgdata[c] > max) max = ecgdata[c];
                        if (ecgdata[c] < minfz) minfz = ecgdata[c];
                    }
                    double sum = 0;
                    if (max - minfz <= min)
                    {
                        for (c = i; c < i + N / 2; c++)
                            sum = sum + ecgdata[c];
                        // 2*sum/N is the window mean when N is even; with sfreq 250, N is 50 and
                        // the result is sum/25.
                        return 2 * sum / N;
                    }
                }

                for (i = R.get(j); i < T.get(j) - N / 2; i++)
                {
                    max = ecgdata[i];
                    minfz = ecgdata[i];
                    for (c = i; c < i + N / 2; c++)
                    {
                        if (ecgdata[c] > max) max = ecgdata[c];
                        if (ecgdata[c] < minfz) minfz = ecgdata[c];
                    }

                    double sum = 0;
                    if (max - minfz <= min)
                    {
                        for (c = i; c < i + N / 2; c++)
                            sum = sum + ecgdata[c];
                        return 2 * sum / N;
                    }
                }
            }
        }
        return 0.0;
    }

    /// <summary>
    /// 获取R点间隔时间
    /// </summary>
    /// <param name="R">R点位置信息</param>
    /// <returns>R点间隔时间</returns>
    public int getRRInterval(ArrayList<Integer> R)
    {
        int j;
        int count = R.size();
        int rrinterval = 0;
        int sum = 0;
        for (j = 0; j < count - 1; j++)
        {
            // The sum telescopes to last minus first, so the result is the span divided by the gap
            // count with integer truncation: R = 100, 350, 610 gives 510/2 = 255. Fewer than two
            // points leave sum at 0 and return 0.
            sum = sum + R.get(j + 1) - R.get(j);
        }
        if (sum != 0) rrinterval = sum / (count - 1);
        return rrinterval;
    }

    /// <summary>
    /// 根据R点和数据频率，获取心率值
    /// </summary>
    /// <param name="R">R点数据</param>
    /// <param name="sfreq">数据采样频率</param>
    /// <returns>心率值</returns>
    public int getHeartRate(ArrayList<Integer> R, int sfreq)
    {
        int rrinterval = getRRInterval(R);
        int hr = 0;
        if (rrinterval != 0)
            hr = sfreq * 60 / rrinterval;
        return hr;
    }

    /// <summary>
    /// 从R点数据获取RR间期
    /// </summary>
    /// <param name="R">R点数据</param>
    /// <returns>RR点集合</returns>
    public ArrayList<Integer> getRR(ArrayList<Integer> R)
    {
        ArrayList<Integer> rr = new ArrayList<Integer>();
        rr.ensureCapacity(R.size() - 1);
        // Produces one gap per adjacent pair, so n points yield n-1 values and an empty list when
        // n is below 2.
        for (int i = 1; i < R.size(); i++)
        {
            rr.add(R.get(i) - R.get(i - 1));
        }
        return rr;
    }

    /// <summary>
    /// 寻找数据中的极大值点
    /// </summary>
    /// <param name="data">数据</param>
    /// <param name="beginindex">起始位置</param>
    /// <param name="endindex">结束位置</param>
    /// <returns>最大值位置</returns>
    public ArrayList<Integer> max_Filter(double[] data, int beginindex, int endindex)
    {
        // Returns positions of local maxima within [beginindex, endindex): each rising run is
        // followed to the first sample that falls, and a rise lasting until endindex is not
        // reported.
        ArrayList<Integer> max = new ArrayList<Integer>();
        for (int j = beginindex + 1; j < endindex; )
        {
            if (j < endindex && data[j] > data[j - 1])
            {
                for (; j < endindex && data[j] >= data[j - 1]; j++) ;
                if (j == endindex)
                {
                    continue;
                }
                int x = j - 1;
                for (; x > 0 && data[x] == data[j]; x--) ;//需要对连线处理(求连线的中间点？)
                // The run stops exactly where data[j] < data[j-1], so x stays at j-1 and y =
                // (2j-1)/2 = j-1, the last sample of the run; a plateau top therefore reports its
                // final sample.
                int y = (j + x) / 2;
                max.add(y);
                continue;
            }
            j++;
        }
        return max;
    }

    /**
     * 中值滤波
     *
     * @param r         窗口半径
     * @param source    数据
     * @param beginindex 起始位置
     * @param endindex   结束位置
     */
    public void mFilter(int r, ArrayList<Double> source, int beginindex, int endindex)
    {
        // Replaces source[beginindex..endindex] inclusive with the median of a 2r+1 window centred
        // on each sample. s pads r copies of the first and last values on either side, so windows
        // never leave the range. With r = 5 each output is the 6th smallest of 11 samples.
        int n = endindex - beginindex + 1;

        double[] target = new double[n];

        double[] s = new double[2 * r + n];

        double[] u = new double[2 * r + 1];
        int i, j, k;
        double m;

        for (i = 0; i < r; i++)
            s[i] = source.get(beginindex);

        for (; i < r + n; i++)
            s[i] = source.get(i + beginindex - r);

        for (; i < 2 * r + n; i++)
            s[i] = source.get(endindex);

        for (i = 0; i < n; i++)
        {
            for (j = i; j <= 2 * r + i; j++)
                u[j - i] = s[j];
            // These nested swap loops fully sort u, costing about (2r+1)^2/2 comparisons per
            // output sample.
            for (j = 0; j <= 2 * r; j++)
                for (k = j + 1; k <= 2 * r; k++)
                {
                    if (u[j] > u[k])
                    {
                        m = u[j];
                        u[j] = u[k];
                        u[k] = m;
                    }
                }
            target[i] = u[r];
        }

        // Results are written back only after all windows are computed, so each window reads
        // unfiltered values.
        for (i = 0; i < n; i++)
            source.set(beginindex + i, target[i]);
    }

    /**
     * 基线漂移矫正
     *
     * @param x 原始波形数据
     * @param Count 波形数据总点数
     */
    public double[] PreProcessJump(double[] x, int Count)
    {
        // Removes step offsets where consecutive samples differ by more than 400. The result
        // starts as a copy of x, so the caller's array keeps its values.
        int i = 0;
        int j = 0;
        int direct = 0;
        double offset = 0;
        double[] Different = new double[Count - 1];
        double[] Processed = x.clone();
        //求差分信号
        for (i = 0; i <= Count - 2; i++)
        {
            Different[i] = x[i + 1] - x[i];
        }
        //找到突变的起始点和方向
        for (i = 0; i < Count - 1; i++)
        {
            if (Different[i] > 400) {
                direct = 1;
                break;
            }
            else if (Different[i] < -400) {
                direct = 2;
                break;
            }
        }
        //方向为往负方向突变
        if (direct == 2) {
            //向下进行偏移
            offset = x[i] - x[i + 1];
            // When the first jump is downward, every sample up to it is lowered by the drop so
            // Processed[i] equals x[i+1], and i then moves past the jump.
            for (j = 0; j <= i; j++) {
                Processed[j] = x[j] - offset;
            }
            i += 1;
        }
        for (; i < Count - 1; i++) {
            //大于特定值认为基线发生漂移，需要处理
            if (Different[i] > 400){
                // An upward jump shifts the following samples down by its height until a drop of
                // at least 400 ends the raised stretch: x = 0,0,500,500,0 has differences
                // 0,500,0,-500 and yields 0,0,0,0,0.
                offset = x[i + 1] - x[i];
                //持续偏移直到出现反向突变
                for (; (i < Count - 1) && (Different[i] > -400); i++) {
                    Processed[i + 1] = x[i + 1] - offset;
                }
            }
        }
        // The last sample is always reset to its raw value, overriding any shift applied to it.
        Processed[Count - 1] = x[Count - 1];
        return Processed;
    }
    /**
     * Subtracts a moving baseline. For each sample, the 181-sample window PaddingData[i..i+180] is
     * centred on x[i] and padded with 90 copies of the end values. SortedData holds that window in
     * sorted order and is built once by bubble sort.
     */
    public double[] PreProcessBaseLine(double[] x, int Count){
        int PaddingCount = 90;
        double[] Processed = new double[Count];
        double[] PaddingData = new double[Count + PaddingCount + PaddingCount];
        double[] SortedData = new double[PaddingCount + PaddingCount + 1];
        int i = 0;
        int j = 0;
        //前后填充相邻值
        for (i = 0; i < PaddingCount; i++) {
            PaddingData[i] = x[0];
        }
        for (; i < PaddingCount + Count; i++) {
            PaddingData[i] = x[i - PaddingCount];
        }
        for (; i < Count + PaddingCount + PaddingCount; i++) {
            PaddingData[i] = x[Count - 1];
        }
        for(i = 0; i <= PaddingCount + PaddingCount; i++) {
            SortedData[i] = PaddingData[i];
        }
        //先排个序，冒泡
        for (i = 0; i < PaddingCount + PaddingCount; i++) {
            for (j = i + 1; j <= PaddingCount + PaddingCount; j++) {
                if (SortedData[i] > SortedData[j]) {
                    double Temp = SortedData[i];
                    SortedData[i] = SortedData[j];
                    SortedData[j] = Temp;
                }
            }
        }
        for (i = 0; i < Count; i++) {
            // Index 89 (PaddingCount-1) of the 181 sorted values, one below the middle, is the
            // baseline subtracted from x[i].
            Processed[i] = x[i] - SortedData[PaddingCount - 1];
            if (i < Count - 1) {
                //滑动窗口：移出最早的点，加入新点并保持有序
                j = SupportClass.find(SortedData, PaddingData[i]);
                // Swapping PaddingData[i] out and PaddingData[i+181] in moves the window one step
                // so it stays centred on x[i+1]; after the last sample no update is needed.
                SupportClass.process(SortedData, j, PaddingData[i + PaddingCount + PaddingCount + 1]);
            }
        }
        return Processed;
    }

    /// <summary>
    /// 小波QRS波群定位算法入口，实现检测
    /// </summary>
    /// <param name="X">原始数据</param>
    /// <param name="sfreq">数据采样频率</param>
    /// <returns>PQRST的位置信息</returns>
    public ArrayList<ECGModel> wPQRST_detect(double[] X, int sfreq)
    {
        // X stays raw and is read again for the P search; every other stage works on data, the
        // denoised list.
        int Count = X.length;

        //基线漂移矫正
        double[] x = PreProcessJump(X, Count);
        //基线漂移矫正
        x = PreProcessBaseLine(x, Count);

        //小波实现去噪
        ArrayList<Double> data = (new WaveletMethod()).wavelet_rec(x);
        //模板匹配方法

            //PVC地图

            //模板匹配算法
            double[] yKartu = {-4, 0, 0, 0, 4, 0, 0,
                    4, 4, 8, 8, 8,
                    24, 28, 28, 16, 16, 28,
                    44, 40, 40, 40, 28, 4,
                    -20, -32, -32, -24,
                    -40, -44, -20, -28, -20,
                    -8, -4, -4, 4, 4};

            ArrayList<Integer> k1 = SupportClass.prebeatDector(data, yKartu);
            double[] normalbeat = {4, 8, 8, 12, 12, 4, 8,
                    20, 28, 28, 24, 4, 4, 8,
                    12, 8, -8, -16, -32, -56,
                    -72, -68, -52, -36, -24,
                    -12, -8, 0, 8, 20, 24, 28,
                    24, 28, 32, 24, 12, 8,
                    4, 0};

            ArrayList<Integer> k2 = SupportClass.prebeatDector(data, normalbeat);
            ArrayList<Integer> R = findR(data);

            ArrayList<Boolean> Red1 = new ArrayList<Boolean>();
            ArrayList<Boolean> Red2 = new ArrayList<Boolean>();
            k1 = SupportClass.merge(k2, k1);
            // Red1 is filled by this merge with one flag per merged R point; a true flag follows
            // the point into Red2, makes the width checks skip it, and reaches ECGModel as the R
            // flag.
            R = SupportClass.merge(R, k1, Red1);

            // Returns null, not an empty list, when no R candidate exists; this also guarantees
            // that r[0] below is in range.
            if (R.size() == 0)
                return null;
            k2.clear();
            k2.trimToSize();
            k1.clear();
            k1.trimToSize();

            //寻找一个比较合理的R点距离
            int j, h;
            ArrayList<Integer> R_temp = new ArrayList<Integer>();
            // r[j] is 1 for a kept R point and 0 for a dropped one; only r[0] starts as kept, and
            // each pair decision sets the later point.
            int[] r = new int[R.size()];
            r[0] = 1;
            for (j = 0; j < R.size() - 1; j++)
            {
                // Two R points closer than 0.4*sfreq cannot both stay. With sfreq 250 the limit is
                // 100: R = 200, 260, 460 with amplitudes 300, 500, 400 keeps the taller 260 over
                // 200, then keeps 460 because the gap of 200 is wide enough.
                if (R.get(j + 1) - R.get(j) < 0.4 * sfreq)
                {
                    // h becomes the latest kept point at or before j; h differs from j only when j
                    // itself was dropped.
                    for (h = j; h >= 0 && r[h] != 1; h--) ;
                    //h!=j表示j和j+1之间有成功的R点
                    //若两个距离大于0.4*sfreq，说明两个R点都比较合理，保留大的即可
                    if (j != h && R.get(j + 1) - R.get(h) >= 0.4 * sfreq && data.get(R.get(j + 1)) > data.get(R.get(j)))
                    {
                        r[j] = 0; //标记剃掉j，保留j+1
                        r[j + 1] = 1;
                    }
                    else if (j == h && data.get(R.get(j + 1)) > data.get(R.get(j)))
                    {
                        r[j] = 0;
                        r[j + 1] = 1;
                    }
                    //否则，剃掉j+1，保留j
                    else
                    {
                        // Otherwise the later point is dropped and j keeps its current mark.
                        r[j + 1] = 0;
                    }

                }
                else
                {
                    r[j + 1] = 1;
                }
            }

            R_temp.ensureCapacity(R.size());
            Red2.ensureCapacity(R.size());
            // R and Red1 are compacted together so R_temp, Red2 and all later per-beat lists share
            // the index j.
            for (j = 0; j < R.size(); j++)
            {
                if (r[j] != 0)
                {
                    R_temp.add(R.get(j));
                    Red2.add(Red1.get(j));
                }
            }

            Red1.clear();
            Red1.trimToSize();
            R.clear();
            R.trimToSize();

            int Rcount = R_temp.size();
            int i, b, e, flag;

            //定位Rs的范围
            for (j = 0; j < Rcount; j++) {
                if (Red2.get(j)) continue;
                b = R_temp.get(j);
                // The threshold is the R amplitude truncated to int, minus 15, with a floor of 30;
                // an R value of 200 gives 185.
                int diffR = (int) data.get(b).doubleValue() - 15;
                if (diffR < 30) diffR = 30;
                //找右面的范围，寻找梯度小于1pts且幅值低于阈值的坐标
                for (i = b; i < Count - 1 && ((data.get(i) - data.get(i + 1)) > 1 || data.get(i) >= diffR); i++) ;
                // The right edge is the first sample that is below the threshold and falls by at
                // most 1 to the next sample.
                flag = i;
                for (i = (int) b; i > 0 && ((data.get(i) - data.get(i - 1)) > 1 || data.get(i) >= diffR); i--) ;
                // After the left walk passes the upslope, this steps right over samples that rise
                // by less than 1, so b lands where the rise begins.
                for (; i < Count - 1 && (data.get(i + 1) - data.get(i)) < 1; i++) ;
                b = i;
                //过宽的标记为错误
                if (flag - b >= 30) {
                    Red2.set(j, true);
                }
            }
            ArrayList<Integer> S = new ArrayList<Integer>();
            ArrayList<Integer> T_end = new ArrayList<Integer>(); //T波upper界限
            int Scount = 0;

            //在R波往后40点以内寻找S波,赋值给S
            for (j = 0; j < Rcount; ) {
                e = R_temp.get(j) + 40;
                if (e + 1 >= Count - 1) e = Count - 2;

                // Only samples below 1000 can be chosen; if none is, Scount keeps the index found
                // for the previous beat, or 0 for the first.
                double maxA = 1000.0;
                if (R_temp.get(j) + 1 < Count) {
                    i = R_temp.get(j) + 1;
                } else i = Count - 1;
                for (; i <= e; i++) {
                    if (data.get(i) < maxA) {
                        maxA = data.get(i);
                        Scount = i;
                    }
                }
                S.add(Scount);
                j++;
            }

            // From here Scount is the beat count, equal to Rcount.
            Scount = S.size();
            //取S点后3/5个RR间期处（不超过下一个R点）作为T的端点
            for (j = 0; j < Scount - 1; j++) {
                // Example: S = 300, R = 280, next R = 530 gives an interval of 250; 3/5 of it is
                // 150, so T_end = 450, which is kept because it comes before 530.
                if (S.get(j) + (R_temp.get(j + 1) - R_temp.get(j)) * 3 / 5 < R_temp.get(j + 1)) {
                    T_end.add(S.get(j) + ((R_temp.get(j + 1) - R_temp.get(j)) * 3 / 5));
                } else {
                    T_end.add(R_temp.get(j + 1));
                }
            }
            //再加最后一点
            T_end.add(Count - 1);

            ArrayList<Integer> T = new ArrayList<Integer>(Scount);
            //寻找S点和T端点间最大值，作为T的极值点
            for (j = 0; j < Scount; j++) {
                b = S.get(j);
                if (b < Count) {
                    double max = data.get(b);
                    int t = 0;
                    // The scan covers S+1 through T_end, and T equals S when T_end is not after S.
                    int Tc = T_end.get(j) - S.get(j) + 1;
                    for (i = 1; i < Tc; i++) {
                        if (data.get(S.get(j) + i) > max) {
                            max = data.get(S.get(j) + i);
                            t = i;
                        }
                    }
                    T.add(S.get(j) + t);
                }
            }

            // 剔除T_end数组
            T_end.clear();
            T_end.trimToSize();
            ArrayList<Integer> Q = new ArrayList<Integer>();

            Q.ensureCapacity(Scount);

            //按经验法处理
            for (j = 0; j < Scount; j++) {

                boolean flag1 = false;
                // The segment from the previous T (or 0) through this R is median-filtered in
                // place before the Q search, so later stages read the smoothed samples.
                if (j == 0)
                    mFilter(5, data, 0, R_temp.get(j));
                else
                    mFilter(5, data, T.get(j - 1), R_temp.get(j));

                for (b = R_temp.get(j) - 1; b >= R_temp.get(j) - 40 && b >= 1; b--) {
                    if (data.get(b) <= data.get(b + 1) && data.get(b) <= data.get(b - 1)) {
                        // Q is the nearest local minimum within 40 samples before R that lies more
                        // than 150 below R; failing that, R-10 clamped to 0 is used.
                        if (data.get(R_temp.get(j)) - data.get(b) > 150) {
                            Q.add(b);
                            flag1 = true;
                            break;
                        }
                    }
                }
                if (!flag1)
                    Q.add(R_temp.get(j) - 10 >= 0 ? R_temp.get(j) - 10 : 0);
            }

            int Nr = R_temp.size();


            ///////////////////////////开始修正//////////////////////////////////
            for (j = 0; j < Nr; j++) {
                // This pass only sets Red2; b and e are scratch copies, so Q and S stay where they
                // are.
                if (Red2.get(j)) continue;
                b = Q.get(j);
                e = S.get(j);

                double Rdata = data.get(R_temp.get(j));

                //以Q、R幅值之和的四分之一为阈值，确定QRS波左右边界
                double Qmid = (data.get(b) + Rdata) / 4;
                // Q at 20 and R at 300 give a threshold of 80. b moves right while samples stay
                // below it, then steps back one when the previous sample is closer to R's
                // amplitude.
                for (; b <= R_temp.get(j) && Qmid > data.get(b); b++) ;
                if (b > 0 && b - 1 <= R_temp.get(j))
                    if ((Math.abs(data.get(b) - Rdata) > Math.abs(data.get(b - 1) - Rdata)))
                        b--;
                for (; e >= R_temp.get(j) && Qmid > data.get(e); e--) ;
                if (e >= R_temp.get(j))
                    if ((Math.abs(data.get(e) - Rdata) > Math.abs(data.get(e + 1) - Rdata)))
                        e++;

                //过宽的标记为错误
                if ((e - b) >= 10)
                    Red2.set(j, true);
            }

            int Pcount = Q.size();
            ArrayList<Integer> P = new ArrayList<Integer>();
            ArrayList<Boolean> Red3 = new ArrayList<Boolean>();

            P.ensureCapacity(Pcount);
            Red3.ensureCapacity(Pcount);

            for (j = 0; j < Pcount; j++) {
                List<Integer> X_temp;
                if (j == 0) {
                    // The first beat searches from 2/5 of Q up to Q. Later beats search from 2/5
                    // of the way between the previous T and Q. Both searches use the raw X.
                    X_temp = (max_Filter(X, Q.get(j) * 2 / 5, Q.get(j)));
                } else {
                    X_temp = (max_Filter(X, T.get(j - 1) + (Q.get(j) - T.get(j - 1)) * 2 / 5, Q.get(j)));
                }
                // The three largest local-maximum values are tracked in order, with -1000 meaning
                // unset, and max1_index holds the position of the largest, which becomes P.
                double max1 = -1000, max2 = -1000, max3 = -1000;
                int max1_index = 0; //为了编译通过给的初值
                //求max1,max2和max3
                for (int m = 0; m < X_temp.size(); m++)
                {
                    double data1 = X[X_temp.get(m)];
                    if (data1 > max1){
                        max3 = max2;
                        max2 = max1;
                        max1 = data1;
                        max1_index = X_temp.get(m);
                    }
                    else if (data1 > max2) {
                        max3 = max2;
                        max2 = data1;
                    }
                    else if (data1 > max3) {
                        max3 = data1;
                    }
                }

                if (max1 != -1000)
                {
                    P.add(max1_index);
                    //判断P点是否可疑
                    if (max2 != -1000 & max3 != -1000)
                    {
                        // P is flagged false when the three ranked values differ pairwise by less
                        // than 20 and the first three maxima are each under 20 samples apart. A
                        // set max3 means at least three maxima were seen, so these gets stay in
                        // range.
                        if(((max1 - max2 < 20) && (max2 - max3 < 20)) && ((X_temp.get(2) - X_temp.get(1)) < 20)&& ((X_temp.get(1) - X_temp.get(0)) < 20))
                            //可疑，更改标记
                            Red3.add(false);
                        else
                            Red3.add(true);
                    }
                    else
                    {
                        Red3.add(true);
                    }
                }
                else
                {
                    // With no local maximum, P falls back to Q for the first beat, or to the
                    // midpoint of the previous T and Q, and is flagged false.
                    if(j==0){
                        P.add(Q.get(j));
                    }
                    else
                    {
                        P.add((T.get(j-1) + Q.get(j)) / 2);
                    }
                    Red3.add(false);
                }
            }

            ArrayList<Integer> Q_startFin = new ArrayList<Integer>();
            Q_startFin.ensureCapacity(Pcount);
            for(j=0;j<Pcount;j++) {
                int m = Q.get(j).intValue();
                boolean flag2 = false;
                // Walking left from Q toward P, the Q onset is the first sample whose differences
                // to both neighbours are under 5 and whose left neighbour is no lower and right
                // neighbour no higher. If no such sample exists, Q itself is used.
                for (i = m; i >= P.get(j).intValue() && i > 0; i--) {
                    if (Math.abs(data.get(i) - data.get(i+1)) < 5 && Math.abs(data.get(i) - data.get(i-1)) < 5) {
                        if (data.get(i) <= data.get(i-1))
                            if (data.get(i) >= data.get(i+1)) {
                                flag2 = true;
                                Q_startFin.add(i);
                                break;
                            }
                    }
                }
                //未找到时取Q点
                if(!flag2) {
                    Q_startFin.add(Q.get(j));
                }
            }

            // 过滤ST和T1，ST2
            ArrayList<Integer> T_startFin = new ArrayList<Integer>();
            T_startFin.ensureCapacity(Scount);
            for (j = 0; j < Scount; j++) {
                b = S.get(j);
                // Filter rewrites data between S and T first, so short oscillations do not break
                // the flat run searched for next.
                Filter(data, b, T.get(j));
                // Looks from 5% to 70% of the S–T span for the first point where the next two
                // differences are both under 5; S = 300, T = 400 scans 305 to 370 and otherwise
                // falls back to 350.
                for (h = b + (int) ((T.get(j) - S.get(j)) * 0.05); (h < b + (T.get(j) - S.get(j)) * 0.70) && (h < Count - 2) && (Math.abs(data.get(h) - data.get(h + 1)) >= 5 || Math.abs(data.get(h + 1) - data.get(h + 2)) >= 5); h++) ;
                // Falls back to the S–T midpoint when the scan hit its 70% limit or the signal
                // end without finding a flat segment.
                if (h >= b + (T.get(j) - S.get(j)) * 0.70 || h >= Count - 2) {
                    h = b + ((int) ((T.get(j) - S.get(j)) * 0.50));//取S，T中间一点
                    T_startFin.add(h);
                } else {
                    T_startFin.add(h);
                }
            }

            // data is not read after this point, so its contents are released.
            data.clear();
            data.trimToSize();

            int ip = 0;
            int iq = 0;
            int ir = 0;
            int is = 0;
            int it = 0;
            ArrayList<ECGModel> ekgpointlist = new ArrayList<ECGModel>();
            // When the first P lies after the first Q, R, S or T, that cursor starts at 1 so each
            // model pairs a P with the following landmarks. P shares its cursor with Red3, Q with
            // Q_startFin, and S with T_startFin.
            if (P.get(0) > Q.get(0)) iq = iq + 1;
            if (P.get(0) > R_temp.get(0)) ir = ir + 1;
            if (P.get(0) > S.get(0)) is = is + 1;
            if (P.get(0) > T.get(0)) it = it + 1;

            ekgpointlist.ensureCapacity(T.size());

            while (it < T.size()) {
                // Arguments are P, Q onset, Q, R, S, T onset, T, then the P flag from Red3 and the
                // R flag from Red2.
                ECGModel ekgPointData = new ECGModel(P.get(ip).intValue(), Q_startFin.get(iq).intValue(), Q.get(iq).intValue(), R_temp.get(ir).intValue(), S.get(is).intValue(), T_startFin.get(is).intValue(), T.get(it).intValue(), Red3.get(ip).booleanValue(), Red2.get(ir).booleanValue());
                ekgpointlist.add(ekgPointData);

                ip = ip + 1;
                iq = iq + 1;
                ir = ir + 1;
                is = is + 1;
                it = it + 1;
            }

            // Each model received primitive ints and booleans, so clearing these lists leaves the
            // returned models unchanged.
            P.clear();
            R_temp.clear();

            Q_startFin.clear();
            Q.clear();

            P.trimToSize();
            R_temp.trimToSize();

            Q_startFin.trimToSize();
            Q.trimToSize();

            S.clear();
            T_startFin.clear();
            T.clear();
            Red2.clear();
            Red3.clear();

            S.trimToSize();
            T_startFin.trimToSize();
            T.trimToSize();
            Red2.trimToSize();
            Red3.trimToSize();

        return ekgpointlist;
    }
}
