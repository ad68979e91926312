/*
 * Copies a subclass's fields to and from a ksoap2 SoapObject by matching each field name to a
 * property name. ReflectAssign converts each property's text to the field's type; ReflectToSoap
 * writes each non-null field back as text. Only fields declared on the runtime class itself are
 * visited, not inherited ones. Dates travel as second-resolution text with a T between date and
 * time.
 */
package tesla.lanrelor.com.bluetoothkit.yKCare.soap;

import android.util.Base64;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public abstract class Reflectable {

    public void ReflectAssign(SoapObject soapObject) {
        Class c = this.getClass();
        try {
            Class<?> temp = c;

            Field[] fa = temp.getDeclaredFields();
            for (int i = 0; i < fa.length; i++) {

                Class<?> cl = fa[i].getType();
                Field f = temp.getDeclaredField(fa[i].getName());
                Object o = null;
                try {
                    // A failed lookup, such as a missing property name, is swallowed so o stays
                    // null and the field is skipped.
                    o = soapObject.getProperty(fa[i].getName());
                } catch (Exception ex) {
                }

                if (o != null) {

                    String value = o.toString();
                    // anyType{} is how ksoap2 prints an empty element, so it counts as no value.
                    if (!value.equals("anyType{}")) {
                        f.setAccessible(true);

                        // Dates are read first as epoch milliseconds; other text has its T
                        // replaced by a space and is parsed, ignoring anything after the seconds.
                        if (cl.equals(Date.class)) {
                            Long ms = null;
                            try {
                                ms = Long.valueOf(value);
                            } catch (Exception ex) {
                            }
                            if (ms != null) {
                                Date t = new Date(ms);
                                f.set(this, t);
                            } else {
                                value = value.replace('T', ' ');
                                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = null;
                                try {
                                    date = format.parse(value);
                                } catch (Exception ex) {
                                }
                                // If parsing fails, date is null and the field is cleared instead
                                // of kept.
                                f.set(this, date);
                            }
                        } else if (cl.equals(String.class)) {
                            f.set(this, value);
                        } else if (cl.equals(short.class)) {
                            // Numeric text out of range for the field's type, e.g. 70000 for a
                            // short, throws; the error is only logged and the field keeps its
                            // value.
                            try {
                                f.set(this, Short.valueOf(value));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (cl.equals(int.class)) {
                            try {
                                f.set(this, Integer.valueOf(value));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (cl.equals(long.class)) {
                            try {
                                f.set(this, Long.valueOf(value));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (cl.equals(float.class)) {
                            try {
                                f.set(this, Float.valueOf(value));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (cl.equals(double.class)) {
                            try {
                                f.set(this, Double.valueOf(value));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (cl.isArray()) {
                            try {
                                // Array fields are filled by Base64-decoding the text into a
                                // byte[]; a non-byte array field makes set throw, which is logged.
                                f.set(this, Base64.decode(value, Base64.DEFAULT));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A reflection error stops the loop; fields set before it keep their new values.
            ex.printStackTrace();
        }
    }



    /**
     * Appends one property per non-null field in getDeclaredFields order to whatever soapObject
     * already holds.
     */
    public void ReflectToSoap(SoapObject soapObject) {
        Class c = this.getClass();
        try {
            Class<?> temp = c;

            Field[] fa = temp.getDeclaredFields();
            for (int i = 0; i < fa.length; i++) {
                Class<?> cl = fa[i].getType();
                Field f = temp.getDeclaredField(fa[i].getName());
                f.setAccessible(true);
                Object Value = null;
                try {
                    // Primitive fields come back boxed, so they are never null and are sent even
                    // when zero.
                    Value = f.get(this);
                } catch (Exception ex) {
                }
                if (Value != null) {
                    if(cl.equals(Date.class)) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = (Date)Value;
                        // The inverse of the Date parsing above: text to the second, T between
                        // date and time.
                        String strValue = df.format(date).replace(' ','T');
                        soapObject.addProperty(fa[i].getName(), strValue);
                    }else {
                        String strValue =  Value.toString();
                        soapObject.addProperty(fa[i].getName(), strValue);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }



}
