/*
 * STAND-IN for libff, the native file scanner behind com.solrovia.toolbox.utils.f, which can't be had here.
 * It does the real directory walk for the natives the app calls and builds
 * com.solrovia.toolbox.utils.FileScanner$FileItem objects through their (String path, String name, long size)
 * constructor:
 *   init()                                   -> a name for the library
 *   getFileList(dir)                         -> the files directly in dir
 *   getFileListSuffixFilter(root, suffix)    -> files under root (all levels) whose name ends with suffix (any case)
 *   getFileListSizeLarger(root, minBytes)    -> files under root (all levels) of at least minBytes
 * Symbolic links are not followed. The other natives of f (getDirList, getTotalSize, getFileListSuffixPathFilter)
 * are called by nothing and are not here.
 */
#include <jni.h>
#include <dirent.h>
#include <string.h>
#include <strings.h>
#include <stdlib.h>
#include <stdio.h>
#include <sys/stat.h>

#define ITEM_CLASS "com/solrovia/toolbox/utils/FileScanner$FileItem"

typedef struct {
    JNIEnv *env;
    jobject list;
    jmethodID add;
    jclass itemClass;
    jmethodID itemInit;
    const char *suffix;   /* NULL: no suffix rule */
    long long minSize;    /* < 0: no size rule */
    int recursive;
} walk_t;

static int setup(JNIEnv *env, walk_t *w) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    if (listClass == NULL) return 0;
    jmethodID listInit = (*env)->GetMethodID(env, listClass, "<init>", "()V");
    w->add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    w->list = (*env)->NewObject(env, listClass, listInit);
    w->itemClass = (*env)->FindClass(env, ITEM_CLASS);
    if (w->itemClass == NULL) return 0;
    w->itemInit = (*env)->GetMethodID(env, w->itemClass, "<init>", "(Ljava/lang/String;Ljava/lang/String;J)V");
    w->env = env;
    return w->list != NULL && w->add != NULL && w->itemInit != NULL;
}

static int ends_with(const char *name, const char *suffix) {
    size_t n = strlen(name), s = strlen(suffix);
    return n >= s && strcasecmp(name + n - s, suffix) == 0;
}

static void add_item(walk_t *w, const char *path, const char *name, long long size) {
    JNIEnv *env = w->env;
    jstring jpath = (*env)->NewStringUTF(env, path);
    jstring jname = (*env)->NewStringUTF(env, name);
    jobject item = (*env)->NewObject(env, w->itemClass, w->itemInit, jpath, jname, (jlong) size);
    if (item != NULL) {
        (*env)->CallBooleanMethod(env, w->list, w->add, item);
        (*env)->DeleteLocalRef(env, item);
    }
    (*env)->DeleteLocalRef(env, jpath);
    (*env)->DeleteLocalRef(env, jname);
}

static void walk(walk_t *w, const char *dir) {
    DIR *d = opendir(dir);
    if (d == NULL) return;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0) continue;
        size_t len = strlen(dir) + strlen(e->d_name) + 2;
        char *path = malloc(len);
        if (path == NULL) break;
        snprintf(path, len, "%s/%s", dir, e->d_name);
        struct stat st;
        if (lstat(path, &st) == 0) {
            if (S_ISDIR(st.st_mode)) {
                if (w->recursive) walk(w, path);
            } else if (S_ISREG(st.st_mode)) {
                if ((w->suffix == NULL || ends_with(e->d_name, w->suffix))
                        && (w->minSize < 0 || (long long) st.st_size >= w->minSize)) {
                    add_item(w, path, e->d_name, (long long) st.st_size);
                }
            }
        }
        free(path);
        if ((*w->env)->ExceptionCheck(w->env)) break;
    }
    closedir(d);
}

static jobject scan(JNIEnv *env, jstring jroot, const char *suffix, long long minSize, int recursive) {
    walk_t w;
    memset(&w, 0, sizeof(w));
    if (!setup(env, &w)) return NULL;
    w.suffix = suffix;
    w.minSize = minSize;
    w.recursive = recursive;
    if (jroot != NULL) {
        const char *root = (*env)->GetStringUTFChars(env, jroot, NULL);
        if (root != NULL) {
            size_t n = strlen(root);
            char *r = strdup(root);
            /* no trailing '/', so that paths come out as root/name */
            while (n > 1 && r[n - 1] == '/') r[--n] = '\0';
            walk(&w, r);
            free(r);
            (*env)->ReleaseStringUTFChars(env, jroot, root);
        }
    }
    return w.list;
}

JNIEXPORT jstring JNICALL Java_com_solrovia_toolbox_utils_f_init(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "ff stand-in");
}

JNIEXPORT jobject JNICALL Java_com_solrovia_toolbox_utils_f_getFileList(JNIEnv *env, jclass cls, jstring path) {
    return scan(env, path, NULL, -1, 0);
}

JNIEXPORT jobject JNICALL Java_com_solrovia_toolbox_utils_f_getFileListSuffixFilter(JNIEnv *env, jclass cls,
        jstring path, jstring jsuffix) {
    const char *suffix = jsuffix == NULL ? NULL : (*env)->GetStringUTFChars(env, jsuffix, NULL);
    jobject list = scan(env, path, suffix, -1, 1);
    if (suffix != NULL) (*env)->ReleaseStringUTFChars(env, jsuffix, suffix);
    return list;
}

JNIEXPORT jobject JNICALL Java_com_solrovia_toolbox_utils_f_getFileListSizeLarger(JNIEnv *env, jclass cls,
        jstring path, jint minSize) {
    return scan(env, path, NULL, (long long) minSize, 1);
}
