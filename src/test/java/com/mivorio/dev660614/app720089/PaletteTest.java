/*
 * Tests the Glide-based palette path under Robolectric with native graphics, reading photos from
 * the asset folder named by GalleryTest.FOLDER. A Glide load must give 32-bit bitmaps, and
 * PaletteResourceDecoder must turn an image stream into a Palette over the eight PaletteTargets,
 * retrying unfiltered when every colour is filtered out. PaletteResourceEncoder writes a zero byte
 * ahead of its body encoder's output. The decoder sends streams that start with that byte to its
 * palette decoder and all others to its bitmap decoder. The last tests round-trip a palette
 * through the serialized encoder and decoder, and check PaletteTarget's size request and hand-off.
 */
package com.mivorio.dev660614.app720089;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {

    /**
     * Opens a bundled photo through the application's AssetManager; the caller gets the open
     * stream, which the decoders then read.
     */
    private static InputStream photo(final String name) throws IOException {
        return RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.FOLDER + name);
    }

    @Test
    public void glideStartsWithTheAppsModuleAndLoadsIn32BitColour() throws Exception {
        // A one-element array, because the anonymous target can only capture final locals but has
        // to hand the bitmap back to the test.
        final Bitmap[] loaded = new Bitmap[1];
        Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/" + GalleryTest.FOLDER + "photo_blue.jpg"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, final GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = resource;
                    }
                });
        // Glide delivers the bitmap asynchronously, so the test waits until the callback has
        // stored it before reading its config.
        GalleryTest.idleUntil(() -> loaded[0] != null);
        // Glide's own default would give RGB_565 for a JPEG
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    @Test
    public void aPhotoDecodesIntoAPaletteOfItsColourOverTheEightTargets() throws Exception {
        // A JPEG stream starts with 0xFF, not the zero marker, so only the bitmap decoder is
        // reached and the palette decoder can be null.
        final PaletteResourceDecoder decoder = new PaletteResourceDecoder(null,
                new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
        final Palette palette = (Palette) decoder.decode(photo("photo_green.jpg"), 640, 480).get();

        assertEquals(8, palette.getTargets().size());
        assertTrue(palette.getTargets().contains(PaletteTargets.FIRST));
        assertTrue(palette.getTargets().contains(PaletteTargets.EIGHTH));
        // 0 is what getDominantColor falls back to when there is no dominant swatch, which would
        // fail every channel check below.
        final int colour = palette.getDominantColor(0);
        // Each channel of the expected green 0x43A047 may be off by less than 12, leaving room for
        // JPEG compression and palette quantisation.
        assertTrue(Math.abs(Color.red(colour) - 0x43) < 12);
        assertTrue(Math.abs(Color.green(colour) - 0xA0) < 12);
        // Its HSL lightness, (0xA0 + 0x43) / 2 / 255, is about 0.45, between 3/8 and 4/8, so the
        // FOURTH target's swatch is the dominant one.
        assertTrue(Math.abs(Color.blue(colour) - 0x47) < 12);
        // a green of this lightness falls in the fourth eighth
        assertEquals(colour, palette.getSwatchForTarget(PaletteTargets.FOURTH).getRgb());
    }

    @Test
    public void aPhotoOfOnlyFilteredColoursIsRetriedWithoutFilters() throws Exception {
        // An all-white bitmap, compressed to PNG so the decoder gets an encoded stream; PNG is
        // lossless, so every decoded pixel is still white.
        final Bitmap white = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        white.compress(Bitmap.CompressFormat.PNG, 100, png);
        final Palette palette = (Palette) new PaletteResourceDecoder(null,
                new StreamBitmapDecoder(RuntimeEnvironment.getApplication()))
                .decode(new ByteArrayInputStream(png.toByteArray()), 64, 64).get();
        // the default filter drops near-white, so only the second pass finds it
        assertTrue(Color.red(palette.getDominantColor(0)) > 240);
        // Checking blue as well as red rules out a bright but coloured swatch.
        assertTrue(Color.blue(palette.getDominantColor(0)) > 240);
    }

    @Test
    public void anEncodedPaletteStartsWithZeroAndGoesBackToThePaletteDecoder() throws Exception {
        final Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(Color.BLUE, 10)));
        // A body encoder that writes the single byte 7, so the output shows exactly what
        // PaletteResourceEncoder adds around it.
        final ResourceEncoder<Palette> body = new ResourceEncoder<Palette>() {
            @Override
            public boolean encode(final Resource<Palette> data, final OutputStream os) {
                try {
                    os.write(7);
                    return true;
                } catch (final IOException e) {
                    return false;
                }
            }

            @Override
            public String getId() {
                return "body";
            }
        };
        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(body).encode(new SimpleResource<Palette>(palette), encoded));
        // The output must be the zero marker followed by the body's byte and nothing else.
        assertArrayEquals(new byte[]{0, 7}, encoded.toByteArray());

        // This palette decoder checks that it gets the stream already past the marker: its first
        // read must give 7, not 0.
        final ResourceDecoder<InputStream, Palette> paletteDecoder = new ResourceDecoder<InputStream, Palette>() {
            @Override
            public Resource<Palette> decode(final InputStream source, final int width, final int height) throws IOException {
                assertEquals(7, source.read());
                return new SimpleResource<Palette>(palette);
            }

            @Override
            public String getId() {
                return "palette";
            }
        };
        // The bitmap decoder is null, so sending the zero-led stream the bitmap way would fail;
        // assertSame shows the inner decoder's palette is returned as is.
        assertSame(palette, new PaletteResourceDecoder(paletteDecoder, null)
                .decode(new ByteArrayInputStream(encoded.toByteArray()), 1, 1).get());
    }

    @Test
    public void aDecodedPaletteGoesThroughTheSerializedCacheAndBack() throws Exception {
        final PaletteResourceDecoder decoder = new PaletteResourceDecoder(new SerializedPaletteDecoder(),
                new StreamBitmapDecoder(RuntimeEnvironment.getApplication()));
        final Palette palette = (Palette) decoder.decode(photo("photo_blue.jpg"), 640, 480).get();
        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new SerializedPaletteEncoder())
                .encode(new SimpleResource<Palette>(palette), encoded));

        // The same decoder that read the JPEG now reads the cached bytes, choosing its path from
        // the first byte.
        final Palette read = (Palette) decoder.decode(new ByteArrayInputStream(encoded.toByteArray()), 640, 480).get();
        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(palette.getTargets(), read.getTargets());
        for (final Target target : palette.getTargets()) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
        }
        // a target that SerializablePalette doesn't know is dropped on the way back
        final Palette unknown = new Palette.Builder(palette.getSwatches()).clearTargets()
                .addTarget(new Target.Builder().setTargetLightness(0.3f).build())
                .addTarget(PaletteTargets.SECOND).generate();
        // Empties the buffer so the second encoding is not appended after the first.
        encoded.reset();
        new PaletteResourceEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<Palette>(unknown), encoded);
        assertEquals(Collections.singletonList(PaletteTargets.SECOND),
                ((Palette) decoder.decode(new ByteArrayInputStream(encoded.toByteArray()), 1, 1).get()).getTargets());
        try {
            // The leading zero sends these bytes to SerializedPaletteDecoder, and 1, 2, 3 is not a
            // serialized palette, so decode must throw; fail catches a decode that returns
            // instead.
            decoder.decode(new ByteArrayInputStream(new byte[]{0, 1, 2, 3}), 1, 1);
            fail();
        } catch (final IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        final Palette[] loaded = new Palette[1];
        final PaletteTarget target = new PaletteTarget(new PaletteListener() {
            @Override
            public void onPaletteLoaded(final Palette palette) {
                loaded[0] = palette;
            }
        });
        final int[] size = new int[2];
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(final int width, final int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        // Reading size straight after getSize shows the callback runs synchronously;
        // Integer.MIN_VALUE on both sides is Glide's SIZE_ORIGINAL, asking for the image's own
        // dimensions.
        assertArrayEquals(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE}, size);

        final Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(Color.RED, 1)));
        // A null animation is accepted, and assertSame checks that the palette reaches the
        // listener unchanged.
        target.onResourceReady(palette, null);
        assertSame(palette, loaded[0]);
    }
}
