// Stand-in for the headset's haptics driver: the JNI side of com.lorletix.os.Haptics
// (libhaptics_jni.so). It accepts a request whose samples are present and whose frequency or
// amplitude lies in 0..1, keeps the last accepted request, and refuses any other.
#include <jni.h>
#include <stdlib.h>
#include <string.h>

enum { KIND_NONE, KIND_SIMPLE, KIND_BUFFERED };

static struct {
    int kind;
    jlong value;
    double level; /* frequency for simple, amplitude for buffered */
    float *samples;
    jsize count;
} last;

static int in_range(double level) {
    return level >= 0.0 && level <= 1.0; /* false for NaN too */
}

static void clear_samples(void) {
    free(last.samples);
    last.samples = NULL;
    last.count = 0;
}

/* Appends the array's samples to the kept buffer; false when they are absent. */
static int append_samples(JNIEnv *env, jfloatArray samples) {
    if (samples == NULL) {
        return 0;
    }
    jsize n = (*env)->GetArrayLength(env, samples);
    if (n <= 0) {
        return 0;
    }
    float *grown = realloc(last.samples, (size_t) (last.count + n) * sizeof(float));
    if (grown == NULL) {
        return 0;
    }
    (*env)->GetFloatArrayRegion(env, samples, 0, n, grown + last.count);
    last.samples = grown;
    last.count += n;
    return 1;
}

JNIEXPORT void JNICALL Java_com_lorletix_os_Haptics_nativeInit(JNIEnv *env, jclass clazz) {
    clear_samples();
    last.kind = KIND_NONE;
}

JNIEXPORT jboolean JNICALL Java_com_lorletix_os_Haptics_nativeSetSimpleHaptics(
        JNIEnv *env, jclass clazz, jlong value, jfloat frequency) {
    if (!in_range(frequency)) {
        return JNI_FALSE;
    }
    clear_samples();
    last.kind = KIND_SIMPLE;
    last.value = value;
    last.level = frequency;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_lorletix_os_Haptics_nativeSetBufferedHaptics(
        JNIEnv *env, jclass clazz, jlong value, jdouble amplitude, jfloatArray samples) {
    if (!in_range(amplitude) || samples == NULL || (*env)->GetArrayLength(env, samples) <= 0) {
        return JNI_FALSE;
    }
    clear_samples();
    if (!append_samples(env, samples)) {
        last.kind = KIND_NONE;
        return JNI_FALSE;
    }
    last.kind = KIND_BUFFERED;
    last.value = value;
    last.level = amplitude;
    return JNI_TRUE;
}

/* Adds samples to the kept buffered request for the same value, or starts one at full amplitude. */
JNIEXPORT jboolean JNICALL Java_com_lorletix_os_Haptics_nativeSetAppendBufferedHaptics(
        JNIEnv *env, jclass clazz, jlong value, jfloatArray samples) {
    if (samples == NULL || (*env)->GetArrayLength(env, samples) <= 0) {
        return JNI_FALSE;
    }
    if (last.kind != KIND_BUFFERED || last.value != value) {
        clear_samples();
        last.kind = KIND_BUFFERED;
        last.value = value;
        last.level = 1.0;
    }
    return append_samples(env, samples) ? JNI_TRUE : JNI_FALSE;
}
