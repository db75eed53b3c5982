// Stands in for the app's native SoundTouch library (libsoundtouch.so), whose build is not part of the tree:
// the JNI side of com.norletor.soundtouch.SoundTouch over Debian's libsoundtouch (-lSoundTouch).
// Tempo is a percent change and pitch is in semitones, 0 meaning no change for both, as the callers pass them.
// processFile reads a 16-bit PCM WAV, changes it and writes a 16-bit PCM WAV; it returns -1 on failure.
#include <jni.h>
#include <soundtouch/SoundTouch.h>
#include <cstdio>
#include <cstring>
#include <cstdint>
#include <vector>
#include <exception>

using soundtouch::SoundTouch;

namespace {

uint32_t le32(const unsigned char *p) { return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24); }
uint16_t le16(const unsigned char *p) { return (uint16_t) (p[0] | (p[1] << 8)); }

void put32(unsigned char *p, uint32_t v) { for (int i = 0; i < 4; i++) p[i] = (unsigned char) (v >> (8 * i)); }
void put16(unsigned char *p, uint16_t v) { p[0] = (unsigned char) v; p[1] = (unsigned char) (v >> 8); }

// Reads the fmt and data chunks of a 16-bit PCM WAV.
bool readWav(const char *path, int &rate, int &channels, std::vector<int16_t> &samples) {
    FILE *f = fopen(path, "rb");
    if (!f) return false;
    unsigned char hdr[12];
    bool ok = fread(hdr, 1, 12, f) == 12 && !memcmp(hdr, "RIFF", 4) && !memcmp(hdr + 8, "WAVE", 4);
    bool haveFmt = false, haveData = false;
    while (ok && !haveData) {
        unsigned char ch[8];
        if (fread(ch, 1, 8, f) != 8) break;
        uint32_t size = le32(ch + 4);
        if (!memcmp(ch, "fmt ", 4)) {
            std::vector<unsigned char> fmt(size);
            if (size < 16 || fread(fmt.data(), 1, size, f) != size) { ok = false; break; }
            uint16_t tag = le16(&fmt[0]);
            channels = le16(&fmt[2]);
            rate = (int) le32(&fmt[4]);
            ok = (tag == 1 || tag == 0xFFFE) && le16(&fmt[14]) == 16 && channels > 0 && rate > 0;
            haveFmt = true;
            if (size & 1) fseek(f, 1, SEEK_CUR);
        } else if (!memcmp(ch, "data", 4)) {
            if (!haveFmt) { ok = false; break; }
            std::vector<unsigned char> raw;
            unsigned char buf[65536];
            size_t n;
            // Some writers leave the size at 0 or 0xFFFFFFFF while streaming: read to the end then.
            size_t want = (size == 0 || size == 0xFFFFFFFFu) ? SIZE_MAX : size;
            while (raw.size() < want && (n = fread(buf, 1, sizeof buf, f)) > 0) raw.insert(raw.end(), buf, buf + n);
            if (raw.size() > want) raw.resize(want);
            samples.resize(raw.size() / 2);
            for (size_t i = 0; i < samples.size(); i++) samples[i] = (int16_t) le16(&raw[2 * i]);
            haveData = true;
        } else {
            if (fseek(f, size + (size & 1), SEEK_CUR) != 0) break;
        }
    }
    fclose(f);
    return ok && haveData;
}

bool writeWav(const char *path, int rate, int channels, const std::vector<int16_t> &samples) {
    FILE *f = fopen(path, "wb");
    if (!f) return false;
    uint32_t dataSize = (uint32_t) (samples.size() * 2);
    unsigned char h[44];
    memcpy(h, "RIFF", 4); put32(h + 4, 36 + dataSize); memcpy(h + 8, "WAVEfmt ", 8);
    put32(h + 16, 16); put16(h + 20, 1); put16(h + 22, (uint16_t) channels); put32(h + 24, (uint32_t) rate);
    put32(h + 28, (uint32_t) (rate * channels * 2)); put16(h + 32, (uint16_t) (channels * 2)); put16(h + 34, 16);
    memcpy(h + 36, "data", 4); put32(h + 40, dataSize);
    std::vector<unsigned char> out(dataSize);
    for (size_t i = 0; i < samples.size(); i++) put16(&out[2 * i], (uint16_t) samples[i]);
    bool ok = fwrite(h, 1, 44, f) == 44 && fwrite(out.data(), 1, out.size(), f) == out.size();
    return fclose(f) == 0 && ok;
}

void receive(SoundTouch *st, int channels, std::vector<int16_t> &out) {
    float buf[4096];
    int frames = (int) (sizeof buf / sizeof buf[0]) / channels;
    unsigned int n;
    while ((n = st->receiveSamples(buf, frames)) > 0) {
        for (unsigned int i = 0; i < n * channels; i++) {
            float v = buf[i] * 32768.0f;
            out.push_back((int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : v));
        }
    }
}

} // namespace

extern "C" {

JNIEXPORT jlong JNICALL Java_com_norletor_soundtouch_SoundTouch_newInstance(JNIEnv *, jclass) {
    return (jlong) new SoundTouch();
}

JNIEXPORT void JNICALL Java_com_norletor_soundtouch_SoundTouch_setPitchSemiTones(JNIEnv *, jobject, jlong ptr,
                                                                                  jfloat semi) {
    ((SoundTouch *) ptr)->setPitchSemiTones(semi);
}

JNIEXPORT void JNICALL Java_com_norletor_soundtouch_SoundTouch_setTempo(JNIEnv *, jobject, jlong ptr, jfloat tempo) {
    ((SoundTouch *) ptr)->setTempoChange(tempo);
}

JNIEXPORT jint JNICALL Java_com_norletor_soundtouch_SoundTouch_processFile(JNIEnv *env, jobject, jlong ptr,
                                                                           jstring in, jstring out) {
    if (!ptr || !in || !out) return -1;
    const char *inPath = env->GetStringUTFChars(in, nullptr);
    const char *outPath = env->GetStringUTFChars(out, nullptr);
    int rate = 0, channels = 0;
    std::vector<int16_t> samples, result;
    bool ok = readWav(inPath, rate, channels, samples);
    if (ok) try {
        SoundTouch *st = (SoundTouch *) ptr;
        st->clear();
        st->setSampleRate((unsigned int) rate);
        st->setChannels((unsigned int) channels);
        const size_t block = 4096;
        std::vector<float> buf(block * channels);
        size_t frames = samples.size() / channels;
        for (size_t pos = 0; pos < frames; pos += block) {
            size_t n = frames - pos < block ? frames - pos : block;
            for (size_t i = 0; i < n * channels; i++) buf[i] = samples[pos * channels + i] / 32768.0f;
            st->putSamples(buf.data(), (unsigned int) n);
            receive(st, channels, result);
        }
        st->flush();
        receive(st, channels, result);
        ok = writeWav(outPath, rate, channels, result);
    } catch (const std::exception &) {
        ok = false;  // libsoundtouch throws on settings it can't take (e.g. more channels than it handles)
    }
    env->ReleaseStringUTFChars(in, inPath);
    env->ReleaseStringUTFChars(out, outPath);
    return ok ? 0 : -1;
}

}
