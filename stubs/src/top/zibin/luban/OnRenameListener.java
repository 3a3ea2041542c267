/** Stand-in for the Luban image compressor (not served): names the compressed file. */
package top.zibin.luban;

public interface OnRenameListener {

    /**
     * Returns the output file name for the image at filePath.
     */
    String rename(String filePath);
}
