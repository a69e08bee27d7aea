/*
 * Manages the app-private "evidence" directory under getFilesDir. The static block creates the
 * directory when the class loads, and the helpers build paths inside it, copy files into it and
 * map MIME types to evidence type names. sDevice is an "OS branch|device id" string.
 */
package com.jalnetec.copyright.android.helper;

import com.jalnetec.copyright.android.AppContext;
import com.jalnetec.copyright.android.bean.EvidenceFile;
import com.jalnetec.copyright.android.utils.AppUtils;
import com.jalnetec.copyright.android.utils.FileUtils;

import java.io.File;
import java.util.List;

public class EvidenceHelper {
    public final static String sDevice = AppUtils.getOsBranch() + "|" + AppUtils.getUniqueDeviceId(AppContext.getInstance());

    /**
     * Built once when the class loads, so the static block below can create it before any copy
     * runs.
     */
    private static final String dir = AppContext.getInstance().getFilesDir() + File.separator + "evidence" + File.separator;

    static {
        File file = new File(dir);
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 拷贝本地文件至本地
     */
    public static void saveLocalEvidence(List<EvidenceFile> files) {
        String dir = AppContext.getInstance().getFilesDir() + File.separator + "evidence" + File.separator;
        // Changes each file's path in place to the copy under the evidence directory. Copies are
        // named by hash and getName(), so same-named files from different folders stay apart.
        for(EvidenceFile file : files) {
            String path = dir + file.getFileHash() + "_" + file.getName();
            FileUtils.copyToFile(file.getPath(), path);
            file.setPath(path);
        }
    }

    public static void saveLocalEvidence(String fileId, String suffix, String path) {
        // Unlike the list overload, the caller is not told the destination; it must call
        // createEvidencePath with the same arguments to find the copy.
        FileUtils.copyToFile(path, createEvidencePath(fileId, suffix));
    }

    /**
     * 拼装文件存储目录
     * @param fileId 文件资源id
     * @param suffix 文件名后缀
     */
    public static String createEvidencePath(String fileId, String suffix) {
        // A fileId with a dot is used as-is and the suffix is ignored: ("abc.png", "jpg") gives
        // ".../evidence/abc.png", while ("abc", "png") gives the same path.
        return fileId.contains(".") ?
                AppContext.getInstance().getFilesDir() + File.separator + "evidence" + File.separator + fileId :
                AppContext.getInstance().getFilesDir() + File.separator + "evidence" + File.separator + fileId  + "." + suffix;
    }

    /**
     * mimeType 转换成对应的文件type
     */
    public static String createEvidenceType(String mimeType) {
        String typeName;
        // Matching is by case-sensitive prefix: "video/mp4" gives "video", "application/pdf" and
        // "Video/mp4" give "file", and a null mimeType throws.
        if(mimeType.startsWith("video/")) {
            typeName = "video";
        } else if(mimeType.startsWith("audio/")) {
            typeName = "audio";
        } else if(mimeType.startsWith("image/")) {
            typeName = "image";
        } else {
            typeName = "file";
        }
        return typeName;
    }
}
