package unnamed;

/**
 * The builder ImageLoader.load returns; the same builder as ImageRequestBuilder.
 */
public class ImageRequest2 extends ImageRequestBuilder {
    public ImageRequest2(ImageLoader loader, String url) {
        super(loader, url);
    }
}
