// Replacement for LessCode's SerializeLess (LessCode is not served by any registry): Java
// serialization of one object to and from a file.
package com.jayfeng.lesscode.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializeLess {

    /** Writes the object to the path; a failure is only logged. */
    public static void $se(String path, Serializable object) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the object back; null when the file is missing or cannot be read. */
    public static Object $de(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
