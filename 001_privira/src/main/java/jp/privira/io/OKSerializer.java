package jp.privira.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;

/**
 * オブジェクトの直列化を提供します。<br>
 * 
 */
public class OKSerializer {

    /**
     * オブジェクトを直列化して保存します。<br>
     * 
     * @param o 保存したいオブジェクト。
     * @param f 保存するファイル。
     * @throws IOException ファイルが見つからない場合や、ディレクトリが存在しない場合など。
     * @see #open(java.io.File)
     */
    static void save(Serializable o, File f) throws IOException {
        // The stream is closed in finally even if writeObject fails.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
        try {
            out.writeObject(o);
        } finally {
            out.close();
        }
    }

    /**
     * オブジェクトを直列化されたファイルから読み込んで返します。<br>
     * 
     * @param f 読み込むファイル。
     * @return オブジェクト。
     * @throws IOException ファイルが見つからない場合や、ディレクトリが存在しない場合など。
     * @throws ClassNotFoundException 読み込みに失敗した場合。
     * @see #save(java.io.Serializable, java.io.File)
     */
    static Object open(File f) throws IOException, ClassNotFoundException {
        // The stream is closed in finally even if readObject fails.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * Serializable オブジェクトをディープコピーして返します。<br>
     * PipedInputStream と PipedOutputStream を用いた実装です。<br> 
     * 
     * @param o コピーしたいオブジェクト。オブジェクトの保持するフィールド全部が Serializable もしくは transient であることが求められます。
     * @return コピーされたオブジェクト。
     * @throws java.io.IOException ObjectOutputStream および ObjectInputStream の作成が失敗した場合。
     * @throws java.lang.ClassNotFoundException ObjectInputStream#readObject() の失敗時。
     */
    public static Object deepClone(final Serializable o) throws IOException, ClassNotFoundException {
        // The writer runs on its own thread because a PipedInputStream has a bounded buffer.
        // Writing and reading on one thread would block once that buffer filled.
        final PipedOutputStream pipeOut = new PipedOutputStream();
        PipedInputStream pipeIn = new PipedInputStream(pipeOut);
        // 書き込み側は別スレッドで実行し、読み込み側とパイプでつなぐ。
        new Thread() {

            @Override
            public void run() {
                ObjectOutputStream out = null;
                try {
                    out = new ObjectOutputStream(pipeOut);
                    out.writeObject(o);
                } catch (IOException ioe) {
                } finally {
                    try {
                        // Closing lets the reading side see end of stream. When the
                        // ObjectOutputStream was never created, the NullPointerException here is
                        // swallowed by the catch.
                        out.close();
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
        // The constructor reads the stream header, so it waits until the writer thread has written
        // it.
        ObjectInputStream in = new ObjectInputStream(pipeIn);
        return in.readObject();
    }
}
