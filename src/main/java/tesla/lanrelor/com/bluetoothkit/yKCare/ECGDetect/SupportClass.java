/*
 * Static helpers that share no state. find searches an ascending double array for an exact value,
 * and process restores the order of such an array after one slot is overwritten. Both merge
 * methods join ascending Integer lists, folding values less than 10 apart into one entry, while
 * prebeatDector returns sample indices where a template best matches the first differences of a
 * series.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.ECGDetect;

import java.util.ArrayList;

public class SupportClass {
    /**
     * Binary search that needs a non-empty ascending array and returns the index of an exactly
     * equal value or -1. The ends are tested first because the loop only probes midpoints strictly
     * between iLow and iHigh. For [1,3,5,7] and 5, temp=1 moves iLow to 1, then temp=2 matches.
     */
    public static int find(double[] sort_data,double data){
        int res=-1,iLow=0,iHigh=sort_data.length-1,temp=0;
        if (data==sort_data[iLow])
            res=iLow;
        else if (data==sort_data[iHigh])
            res=iHigh;
        else {
            while (iHigh-iLow>1){
                temp=(iLow+iHigh)/2;
                if (sort_data[temp]==data)
                {
                    res=temp;
                    break ;
                }
                if (sort_data[temp]<data)
                    iLow=temp;
                else iHigh=temp;
            }
        }

        return res;
    }

    /**
     * Both lists must be ascending. When the current heads differ by less than 10, only the first
     * list's value is kept and both advance, so [100,300] and [105,500] give [100,300,500].
     */
    public static ArrayList<Integer> merge(ArrayList<Integer> prebeat1,ArrayList<Integer> prebeat2){
        ArrayList<Integer> data=new ArrayList<>();
        int i=0,j=0;
        data.ensureCapacity(prebeat1.size()+prebeat2.size());
        while (i<prebeat1.size() && j<prebeat2.size()){
            if (Math.abs(prebeat1.get(i)-prebeat2.get(j))<10){
                data.add(prebeat1.get(i));
                i++;
                j++;
            }else if (prebeat1.get(i)<prebeat2.get(j)){
                data.add(prebeat1.get(i));
                i++;
            }else {
                data.add(prebeat2.get(j));
                j++;
            }
        }
        if (i!=prebeat1.size()){
            for (int k = i; k < prebeat1.size(); k++) {
                data.add(prebeat1.get(k));
            }
        }else {
            for (int k = j; k < prebeat2.size(); k++) {
                data.add(prebeat2.get(k));
            }
        }
        return data;
    }

    /**
     * Same merge, but each output entry also appends a flag to premature_beat: false only when the
     * value came from rbo alone, true for a prebeat value or a match. Flags are appended, so they
     * line up with the result only if the list starts empty.
     */
    public static ArrayList<Integer> merge(ArrayList<Integer> rbo, ArrayList<Integer> prebeat, ArrayList<Boolean> premature_beat){
        ArrayList<Integer> data=new ArrayList<>();
        int i=0,j=0;
        premature_beat.ensureCapacity(rbo.size()+prebeat.size());
        data.ensureCapacity(rbo.size()+prebeat.size());
        while (i<rbo.size() && j<prebeat.size()){
            if (Math.abs(rbo.get(i)-prebeat.get(j))<10){
                data.add(rbo.get(i));
                premature_beat.add(true);
                i++;
                j++;
            }else if (rbo.get(i)<prebeat.get(j)){
                data.add(rbo.get(i));
                premature_beat.add(false);
                i++;
            }else {
                data.add(prebeat.get(j));
                premature_beat.add(true);
                j++;
            }
        }
        if (i!=rbo.size()){
            for (int k = i; k < rbo.size(); k++) {
                data.add(rbo.get(k));
                premature_beat.add(false);
            }
        }else {
            for (int k = j; k < prebeat.size(); k++) {
                data.add(prebeat.get(k));
                premature_beat.add(true);
            }
        }
        return data;
    }

    /**
     * Needs data longer than model. error[i] is the mean squared difference between model and the
     * first differences starting at i, and the last window ends at the final difference.
     */
    public static ArrayList<Integer> prebeatDector(ArrayList<Double> data,double[] model){
        ArrayList<Integer> result=new ArrayList<>();
        double[] diff=new double[data.size()-1];
        for (int i = 1; i < data.size(); i++) {
            diff[i-1]=data.get(i)-data.get(i-1);
        }
        int n=model.length,temp=data.size()-n;
        double error[]=new double[temp];
        for (int i = 0; i < temp; i++) {
            error[i]=0.0;
            for (int j = 0; j < n; j++) {
                error[i]+=(diff[i+j]-model[j])*(diff[i+j]-model[j]);
            }
            error[i]/=n;
        }
        result.ensureCapacity(temp);
        // A hit is a strict local minimum of error below 200; the two end offsets are skipped
        // because each lacks a neighbour.
        for (int i = 1; i < temp-1; i++) {
            if (error[i]<error[i+1] && error[i]<error[i-1] && error[i]<200){
                result.add(i);
            }
        }
        // Each hit moves to the largest sample among data[i..i+n-1]; a hit at 40 with n=5 becomes
        // 42 if data[42] is the peak.
        for (int i = 0; i < result.size(); i++) {
            int temp_i=result.get(i),temp_index=temp_i;
            double max=data.get(temp_i);
            for (int j = 1; j <n ; j++) {
                if (data.get(temp_i+j)>max){
                    temp_index=temp_i+j;
                    max=data.get(temp_i+j);
                }
            }
            result.set(i,temp_index);
        }
        return result;
    }

    /**
     * Overwrites data[index_old] with value and bubbles it toward its place, assuming the rest is
     * ascending. For [1,3,5,7], index 1 and value 6: 6 > 5 swaps to give [1,5,6,7], then 6 < 7
     * stops.
     */
    public static void process(double data[],int index_old,double value){
        data[index_old]=value;
        if (index_old==0){
            for (int i=1;i<data.length;i++){
                if (value>data[i]){
                    double temp=data[i-1];
                    data[i-1]=data[i];
                    data[i]=temp;
                }else break;
            }
        }else if (index_old==data.length-1){
            for (int i=index_old-1;i>=0;i--){
                if (value<data[i]){
                    double temp=data[i+1];
                    data[i+1]=data[i];
                    data[i]=temp;
                }else break;
            }
        }else {
            if (value>data[index_old+1]){
                for (int i=index_old+1;i<data.length;i++){
                    if (value>data[i]){
                        double temp=data[i-1];
                        data[i-1]=data[i];
                        data[i]=temp;
                    }else break;
                }
            }else {
                for (int i=index_old-1;i>=0;i--){
                    if (value<data[i]){
                        double temp=data[i+1];
                        data[i+1]=data[i];
                        data[i]=temp;
                    }else break;
                }
            }
        }
    }
}
