/*
 * Unpacks a JAR into a folder, in archive order, through one shared 1024-byte buffer. isInside
 * skips each entry whose canonical path lies outside the folder. Names ending in "/" become
 * folders, and other entries are copied to files after their parent folders are made. On an
 * IOException the stack trace is printed and the error rethrown, and files already written stay on
 * disk. The input stream is closed in all cases.
 */
package jp.privira.util.jar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/** JAR ファイルを解凍する */
public class OKJarExtractor {
  
  public void extract(File jarFile, File destFolder) throws IOException {
    JarInputStream jis = null;
    try {
      jis = new JarInputStream(new BufferedInputStream(new FileInputStream(jarFile)));
      byte[] buffer = new byte[1024];
      
      JarEntry jarEntry;
      while ((jarEntry = jis.getNextJarEntry()) != null) {
        String entryName = jarEntry.getName();
        
        // 解凍先フォルダの外を指すエントリは飛ばす
        if (!isInside(destFolder, new File(destFolder, entryName))) {
          continue;
        }
        
        if (entryName.endsWith("/")) {
          new File(destFolder, entryName).mkdirs();  // 親フォルダもまとめて作る
          continue;
        }
        
        File outFile = new File(destFolder, entryName);
        outFile.getAbsoluteFile().getParentFile().mkdirs();  // フォルダのエントリがなくても親フォルダを作る
        FileOutputStream fos = new FileOutputStream(outFile);
        try {
          int count;
          // read stops at the end of the current entry, so each file receives only its own bytes.
          while ((count = jis.read(buffer)) != -1) {
            fos.write(buffer, 0, count);
          }
        }
        finally {
          fos.close();
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      throw ex;  // 解凍が途中で止まったことを呼び出し元に知らせる
    }
    finally {
      if (jis != null) {
        jis.close();
      }
    }
  }
  
  public void extract(File jarFile) throws IOException {
    // Unpacks next to the JAR, in the folder that contains it.
    extract(jarFile, jarFile.getParentFile());
  }
  
  /** file が folder の中にあるかどうか */
  private boolean isInside(File folder, File file) throws IOException {
    // A null folder stands for the current directory.
    File base = (folder != null) ? folder : new File("");
    String basePath = base.getCanonicalPath();
    // The trailing separator stops a sibling such as "/outx" from matching the base "/out".
    if (!basePath.endsWith(File.separator)) {
      basePath += File.separator;
    }
    return file.getCanonicalPath().startsWith(basePath);
  }
}
