package tesla.ucmed.com.teslaui.util.ImagePerview;

import java.io.Serializable;

/**
 * One image to preview: its large and thumbnail urls and the point on the screen it opens from.
 */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    /**
     * Passed through Bundle_confing.getImgUrl before ImagePreviewActivity loads it.
     */
    public String bigImageUrl;
    public int imageViewX;
    public int imageViewY;
}
