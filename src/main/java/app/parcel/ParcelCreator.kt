/*
 * Rebuilds objects from a Parcel, with one creator class serving eleven possible types: the `kind`
 * given at construction picks the branch that both createFromParcel and newArray take. Kinds 0 to
 * 9 each map to one type, and any other value falls through to the badge State type. Each branch
 * reads values in a fixed order that has to match the writing side, because a Parcel carries no
 * field names. The result is cast to T unchecked, so pairing a kind with the wrong T is not
 * detected here.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.versionedparcelable.ParcelImpl
import com.google.android.material.badge.BadgeState.State
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import java.util.Locale
import resultreceiver.ResultCallback
import resultreceiver.ResultCallbackProxy
import resultreceiver.ResultCodes

/**
 * The kind never changes after construction, and both methods match the same values. A new type
 * therefore needs a branch with the same number in each when.
 */
public class ParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(`in`: Parcel): T? {
        when (kind) {
            0 -> return ParcelImpl(`in`) as T
            1 -> return MediaItem(`in`) as T
            2 -> {
                // Kind 2 first unparcels a framework MediaDescription and then converts it into
                // the compat form, so the parcel layout is the framework's.
                val obj = MediaDescription.CREATOR.createFromParcel(`in`)
                return if (obj != null) {
                    val bd = obj as MediaDescription
                    val mediaId = android.support.v4.media.a_2.g(bd)
                    val title = android.support.v4.media.a_2.i(bd)
                    val subtitle = android.support.v4.media.a_2.h(bd)
                    val description = android.support.v4.media.a_2.c(bd)
                    val iconBitmap = android.support.v4.media.a_2.e(bd)
                    val iconUri = android.support.v4.media.a_2.f(bd)
                    var extras: Bundle? = android.support.v4.media.a_2.d(bd)
                    if (extras != null) {
                        extras = android.support.v4.media.session.b_2.E(extras)
                    }
                    var compatExtras: Bundle? = null
                    val extrasUri =
                        if (extras != null) extras!!.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                        else null
                    // Extras holding only the media URI and the null-bundle marker are dropped
                    if (extrasUri != null) {
                        // Worked example: extras holding only the URI and the flag have size 2, so
                        // compatExtras stays null. Extras with the URI, the flag and one app key
                        // have size 3, so both marker keys are removed and the one-key bundle is
                        // kept. Extras with the URI and one app key but no flag also end up
                        // keeping just that key.
                        if (!extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") ||
                            extras!!.size() != 2
                        ) {
                            extras!!.remove("android.support.v4.media.description.MEDIA_URI")
                            extras!!.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            compatExtras = extras
                        }
                    } else {
                        compatExtras = extras
                    }
                    // A URI found in the extras takes precedence; only without it does the value
                    // from b_2.a on the framework object fill the last constructor argument.
                    val actual = if (extrasUri != null) extrasUri else android.support.v4.media.b_2.a(bd)
                    val out = MediaDescriptionCompat(
                        mediaId, title, subtitle, description,
                        iconBitmap, iconUri, compatExtras, actual
                    )
                    out.o = bd
                    out as T
                } else null
            }
            3 -> return MediaMetadataCompat(`in`) as T
            // The int is read before the float; swapping the order would misread both values.
            4 -> return RatingCompat(`in`.readInt(), `in`.readFloat()) as T
            5 -> {
                val rr = ResultReceiver()
                val asInterface = `in`.readStrongBinder()
                val callback = ResultCodes.code
                // A null binder leaves no callback. Otherwise, a binder whose queryLocalInterface
                // returns a ResultCallback is used directly, and any other binder is wrapped in a
                // ResultCallbackProxy that keeps the raw binder.
                rr.a = if (asInterface == null) {
                    null
                } else {
                    val iInterface = asInterface.queryLocalInterface(ResultCallback.DESCRIPTOR)
                    if (iInterface != null && iInterface is ResultCallback) iInterface
                    else ResultCallbackProxy().apply { remote = asInterface }
                }
                return rr as T
            }
            6 -> {
                // The layout is a count followed by a key array and a value array of that length.
                // Reading into preallocated arrays throws when the stored length differs from
                // size. Example: size 2 with keys [4, 9] and values [true, false] puts 4 to true
                // and 9 to false.
                val size = `in`.readInt()
                val sba = ParcelableSparseBooleanArray(size)
                val keys = IntArray(size)
                val values = BooleanArray(size)
                `in`.readIntArray(keys)
                `in`.readBooleanArray(values)
                for (i in 0 until size) {
                    sba.put(keys[i], values[i])
                }
                return sba as T
            }
            7 -> {
                val size = `in`.readInt()
                val spa = ParcelableSparseIntArray(size)
                val keys = IntArray(size)
                val values = IntArray(size)
                `in`.readIntArray(keys)
                `in`.readIntArray(values)
                for (i in 0 until size) {
                    spa.put(keys[i], values[i])
                }
                return spa as T
            }
            8 -> {
                val resultCode = `in`.readInt()
                // A non-zero int marks that an Intent follows; zero yields an ActivityResult with
                // null data, and no Intent bytes are read.
                val data = if (`in`.readInt() != 0) Intent.CREATOR.createFromParcel(`in`) else null
                return ActivityResult(resultCode, data) as T
            }
            9 -> {
                // The IntentSender must be present, since the !! throws on null. The nullable
                // Intent and the two ints follow in the order they are passed to the constructor.
                val intentSender =
                    `in`.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                return IntentSenderRequest(
                    intentSender,
                    `in`.readParcelable(Intent::class.java.classLoader), `in`.readInt(),
                    `in`.readInt()
                ) as T
            }
            else -> {
                val source = State()
                source.o = 255
                source.q = -2
                source.r = -2
                source.s = -2
                source.y = true
                // From here every field is read in the writer's order, which is not alphabetical
                // (H comes before F and G). Nullable Int, Boolean and Locale fields use
                // readSerializable, so a written null comes back as null.
                source.a = `in`.readInt()
                source.b = (`in`.readSerializable() as Int?)
                source.h = (`in`.readSerializable() as Int?)
                source.i = (`in`.readSerializable() as Int?)
                source.k = (`in`.readSerializable() as Int?)
                source.l = (`in`.readSerializable() as Int?)
                source.m = (`in`.readSerializable() as Int?)
                source.n = (`in`.readSerializable() as Int?)
                source.o = `in`.readInt()
                source.p = `in`.readString()
                source.q = `in`.readInt()
                source.r = `in`.readInt()
                source.s = `in`.readInt()
                source.u = `in`.readString()
                source.v = `in`.readString()
                source.w = `in`.readInt()
                source.x = (`in`.readSerializable() as Int?)
                source.z = (`in`.readSerializable() as Int?)
                source.A = (`in`.readSerializable() as Int?)
                source.B = (`in`.readSerializable() as Int?)
                source.C = (`in`.readSerializable() as Int?)
                source.D = (`in`.readSerializable() as Int?)
                source.E = (`in`.readSerializable() as Int?)
                source.H = (`in`.readSerializable() as Int?)
                source.F = (`in`.readSerializable() as Int?)
                source.G = (`in`.readSerializable() as Int?)
                source.y = (`in`.readSerializable() as Boolean?)
                source.t = (`in`.readSerializable() as Locale?)
                source.I = (`in`.readSerializable() as Boolean?)
                return source as T
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = when (kind) {
        0 -> arrayOfNulls<ParcelImpl>(size) as Array<T?>
        1 -> arrayOfNulls<MediaItem>(size) as Array<T?>
        2 -> arrayOfNulls<MediaDescriptionCompat>(size) as Array<T?>
        3 -> arrayOfNulls<MediaMetadataCompat>(size) as Array<T?>
        4 -> arrayOfNulls<RatingCompat>(size) as Array<T?>
        5 -> arrayOfNulls<ResultReceiver>(size) as Array<T?>
        6 -> arrayOfNulls<ParcelableSparseBooleanArray>(size) as Array<T?>
        7 -> arrayOfNulls<ParcelableSparseIntArray>(size) as Array<T?>
        8 -> arrayOfNulls<ActivityResult>(size) as Array<T?>
        9 -> arrayOfNulls<IntentSenderRequest>(size) as Array<T?>
        else -> arrayOfNulls<State>(size) as Array<T?>
    }
}
