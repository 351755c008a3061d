/*
 * gbtune: the pitch detector behind com.obnebex.tuninglibrary.model.GbtuneJNI.
 * Each jlong is a pointer to one of the structs below. The pitch is found with the cumulative
 * mean normalized difference function (YIN style), then refined on a multiple of the period.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define PTR(h) ((void *) (intptr_t) (h))
#define HANDLE(p) ((jlong) (intptr_t) (p))
#define FN(name) JNICALL Java_com_obnebex_tuninglibrary_model_GbtuneJNI_##name

#define MIN_FREQ 60.0
#define MAX_FREQ 2000.0
#define MIN_RMS 50.0        /* quieter buffers are silence */
#define THRESHOLD 0.15      /* a dip of the normalized difference below this is a pitch */

typedef struct { double pitch_offset; } Tuning;
typedef struct { Tuning tuning; } ToneEngine;
typedef struct {
    int id;
    const char *name;
    int octave;
    double frequency;
    double offset_cents;
} Tone;

/* ToneHandle.noteNames */
static const char *NOTE_NAMES[] = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

/* squared difference of x against x shifted by tau, over w samples */
static double diff(const float *x, int w, int tau) {
    double sum = 0;
    for (int j = 0; j < w; j++) {
        double d = x[j] - x[j + tau];
        sum += d * d;
    }
    return sum;
}

/* offset of the vertex of the parabola through (-1, a), (0, b), (1, c) */
static double vertex(double a, double b, double c) {
    double den = a - 2 * b + c;
    return den > 0 ? 0.5 * (a - c) / den : 0;
}

/* the period in samples, or 0 when there is no clear pitch */
static double find_period(const float *x, int n, int rate) {
    int w = n / 2, tau_min = (int) (rate / MAX_FREQ), tau_max = (int) (rate / MIN_FREQ) + 1;
    if (tau_max > w - 1) tau_max = w - 1;
    if (tau_min < 2) tau_min = 2;
    double *cmnd = malloc(sizeof(double) * (tau_max + 1));
    double sum = 0, period = 0;
    for (int t = 1; t <= tau_max; t++) {
        double d = diff(x, w, t);
        sum += d;
        cmnd[t] = sum > 0 ? d * t / sum : 1;
    }
    /* the first dip below the threshold, judged by its interpolated depth: a short period may
       fall between two lags */
    for (int t = tau_min; t < tau_max && !period; t++) {
        if (cmnd[t] <= cmnd[t - 1] && cmnd[t] < cmnd[t + 1]) {
            double v = vertex(cmnd[t - 1], cmnd[t], cmnd[t + 1]);
            if (cmnd[t] - 0.25 * (cmnd[t - 1] - cmnd[t + 1]) * v < THRESHOLD) {
                period = t + v;
            }
        }
    }
    if (period) {
        /* refine on ever larger multiples of the period, where one sample's error weighs less */
        int s = (int) (period / 32) + 1;
        for (int m = 2; m * period + s + 2 < w; m *= 2) {
            int k = (int) lround(m * period), best = k;
            double best_d = diff(x, w, k);
            for (int j = k - 2; j <= k + 2; j++) {
                double d = diff(x, w, j);
                if (d < best_d) { best_d = d; best = j; }
            }
            period = (best + s * vertex(diff(x, w, best - s), best_d, diff(x, w, best + s))) / m;
        }
    }
    free(cmnd);
    return period;
}

JNIEXPORT jlong FN(new_1ToneEngine)(JNIEnv *env, jclass cls) {
    return HANDLE(calloc(1, sizeof(ToneEngine)));
}

JNIEXPORT void FN(delete_1ToneEngine)(JNIEnv *env, jclass cls, jlong engine) {
    free(PTR(engine));
}

JNIEXPORT jboolean FN(ToneEngine_1GetToneFor16bitRaw)(JNIEnv *env, jclass cls, jlong engine, jobject engine_,
        jbyteArray data, jint length, jint rate, jlong tone_ptr, jobject tone_) {
    int n = length / 2;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    float *x = malloc(sizeof(float) * (n > 0 ? n : 1));
    double mean = 0, energy = 0, period = 0;
    for (int i = 0; i < n; i++) {
        x[i] = (int16_t) ((uint8_t) bytes[2 * i] | (uint8_t) bytes[2 * i + 1] << 8);
        mean += x[i];
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (n > 0) {
        mean /= n;
        for (int i = 0; i < n; i++) {
            x[i] -= mean;
            energy += x[i] * x[i];
        }
        if (sqrt(energy / n) >= MIN_RMS) period = find_period(x, n, rate);
    }
    free(x);
    if (period <= 0) return JNI_FALSE;

    Tone *tone = PTR(tone_ptr);
    double a4 = 440.0 + ((ToneEngine *) PTR(engine))->tuning.pitch_offset;
    double freq = rate / period;
    int semis = (int) lround(12 * log2(freq / a4));
    int midi = 69 + semis;
    tone->id = midi % 12;
    tone->name = NOTE_NAMES[tone->id];
    tone->octave = midi / 12 - 1;
    tone->frequency = a4 * pow(2, semis / 12.0);
    tone->offset_cents = 1200 * log2(freq / tone->frequency);
    return JNI_TRUE;
}

JNIEXPORT jlong FN(ToneEngine_1get_1tuning)(JNIEnv *env, jclass cls, jlong engine, jobject engine_) {
    return HANDLE(&((ToneEngine *) PTR(engine))->tuning);
}

JNIEXPORT jlong FN(new_1Tone_1_1SWIG_11)(JNIEnv *env, jclass cls) {
    Tone *tone = calloc(1, sizeof(Tone));
    tone->name = "";
    return HANDLE(tone);
}

JNIEXPORT void FN(delete_1Tone)(JNIEnv *env, jclass cls, jlong tone) {
    free(PTR(tone));
}

JNIEXPORT jint FN(Tone_1get_1id)(JNIEnv *env, jclass cls, jlong tone, jobject tone_) {
    return ((Tone *) PTR(tone))->id;
}

JNIEXPORT jstring FN(Tone_1get_1name)(JNIEnv *env, jclass cls, jlong tone, jobject tone_) {
    return (*env)->NewStringUTF(env, ((Tone *) PTR(tone))->name);
}

JNIEXPORT jint FN(Tone_1get_1octave)(JNIEnv *env, jclass cls, jlong tone, jobject tone_) {
    return ((Tone *) PTR(tone))->octave;
}

JNIEXPORT jdouble FN(Tone_1get_1frequency)(JNIEnv *env, jclass cls, jlong tone, jobject tone_) {
    return ((Tone *) PTR(tone))->frequency;
}

JNIEXPORT jdouble FN(Tone_1get_1offset_1cents)(JNIEnv *env, jclass cls, jlong tone, jobject tone_) {
    return ((Tone *) PTR(tone))->offset_cents;
}

JNIEXPORT void FN(delete_1Tuning)(JNIEnv *env, jclass cls, jlong tuning) {
    free(PTR(tuning));
}

JNIEXPORT void FN(Tuning_1set_1pitch_1offset)(JNIEnv *env, jclass cls, jlong tuning, jobject tuning_, jdouble offset) {
    ((Tuning *) PTR(tuning))->pitch_offset = offset;
}

JNIEXPORT jdouble FN(Tuning_1get_1pitch_1offset)(JNIEnv *env, jclass cls, jlong tuning, jobject tuning_) {
    return ((Tuning *) PTR(tuning))->pitch_offset;
}
