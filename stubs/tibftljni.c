/*
 * Stand-in for the native libraries tibftljni and tibftlgroupjni, which can't be
 * had here (see README). A JNI bridge: JNI_OnLoad asks standin.Dispatcher for the
 * native methods that have a stand-in method, makes a libffi closure for each and
 * binds it with RegisterNatives. Each closure boxes its arguments, calls
 * Dispatcher.call and unboxes the result; an exception stays pending for the caller.
 * Built as tibftljni without GROUP, as tibftlgroupjni with -DGROUP.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifdef GROUP
#define SCOPE "com.tibco.ftl.group.jni.NativeGroup"
#else
#define SCOPE "com.tibco.ftl.jni"
#endif

typedef struct {
    ffi_cif cif;
    ffi_type **types;
    jint id;
    jboolean isStatic;
    char ret;
    char *params;   /* one type letter per Java parameter, 'L' for any object */
    int count;
} Native;

static const char *prims = "ZBIJD";
static const char *boxes[] = {"java/lang/Boolean", "java/lang/Byte", "java/lang/Integer",
    "java/lang/Long", "java/lang/Double"};
static const char *unboxNames[] = {"booleanValue", "byteValue", "intValue", "longValue",
    "doubleValue"};
static jclass boxClass[5];
static jmethodID valueOf[5], unbox[5];
static jclass dispatcher, objectClass;
static jmethodID callId;

static int prim(char c) {
    const char *p = strchr(prims, c);
    return p ? (int)(p - prims) : -1;
}

static ffi_type *ffiType(char c) {
    switch (c) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* Reads one type from a JNI signature at *s, moves past it and returns its letter. */
static char nextType(const char **s) {
    const char *p = *s;
    char c = *p;
    while (*p == '[') p++;
    if (*p == 'L') p = strchr(p, ';');
    *s = p + 1;
    return (c == '[' || c == 'L') ? 'L' : c;
}

static jobject box(JNIEnv *env, char c, void *arg) {
    int i = prim(c);
    switch (c) {
    case 'Z': return (*env)->CallStaticObjectMethod(env, boxClass[i], valueOf[i], *(jboolean *)arg);
    case 'B': return (*env)->CallStaticObjectMethod(env, boxClass[i], valueOf[i], *(jbyte *)arg);
    case 'I': return (*env)->CallStaticObjectMethod(env, boxClass[i], valueOf[i], *(jint *)arg);
    case 'J': return (*env)->CallStaticObjectMethod(env, boxClass[i], valueOf[i], *(jlong *)arg);
    case 'D': return (*env)->CallStaticObjectMethod(env, boxClass[i], valueOf[i], *(jdouble *)arg);
    default: return (*env)->NewLocalRef(env, *(jobject *)arg);
    }
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
    Native *n = data;
    JNIEnv *env = *(JNIEnv **)args[0];
    int first = n->isStatic ? 0 : 1, i;
    jobjectArray array;
    jobject result;

    (*env)->PushLocalFrame(env, n->count + 8);
    array = (*env)->NewObjectArray(env, n->count + first, objectClass, NULL);
    if (!n->isStatic)
        (*env)->SetObjectArrayElement(env, array, 0, *(jobject *)args[1]);
    for (i = 0; i < n->count; i++) {
        jobject value = box(env, n->params[i], args[i + 2]);
        (*env)->SetObjectArrayElement(env, array, i + first, value);
        (*env)->DeleteLocalRef(env, value);
    }
    result = (*env)->CallStaticObjectMethod(env, dispatcher, callId, n->id, array);
    if (n->ret == 'V') {
        (*env)->PopLocalFrame(env, NULL);
        return;
    }
    if ((*env)->ExceptionCheck(env) || result == NULL) {
        memset(ret, 0, cif->rtype->size > sizeof(ffi_arg) ? cif->rtype->size : sizeof(ffi_arg));
        (*env)->PopLocalFrame(env, NULL);
        return;
    }
    i = prim(n->ret);
    switch (n->ret) {
    case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, result, unbox[i]); break;
    case 'B': *(ffi_sarg *)ret = (*env)->CallByteMethod(env, result, unbox[i]); break;
    case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, result, unbox[i]); break;
    case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, result, unbox[i]); break;
    case 'D': *(jdouble *)ret = (*env)->CallDoubleMethod(env, result, unbox[i]); break;
    default:
        *(jobject *)ret = (*env)->PopLocalFrame(env, result);
        return;
    }
    (*env)->PopLocalFrame(env, NULL);
}

/* Makes the closure for one native method with the given JNI signature. */
static void *closure(const char *sig, jint id, jboolean isStatic) {
    Native *n = calloc(1, sizeof(Native));
    const char *s = sig + 1;
    void *code;
    ffi_closure *c;
    int i;

    n->params = malloc(strlen(sig) + 1);
    while (*s != ')') n->params[n->count++] = nextType(&s);
    s++;
    n->ret = nextType(&s);
    n->id = id;
    n->isStatic = isStatic;
    n->types = malloc((n->count + 2) * sizeof(ffi_type *));
    n->types[0] = n->types[1] = &ffi_type_pointer;
    for (i = 0; i < n->count; i++) n->types[i + 2] = ffiType(n->params[i]);
    if (ffi_prep_cif(&n->cif, FFI_DEFAULT_ABI, n->count + 2, ffiType(n->ret), n->types) != FFI_OK)
        return NULL;
    c = ffi_closure_alloc(sizeof(ffi_closure), &code);
    if (c == NULL || ffi_prep_closure_loc(c, &n->cif, handler, n, code) != FFI_OK)
        return NULL;
    return code;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    jmethodID natives;
    jobjectArray list;
    jsize i, length;
    char sig[64];

    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    for (i = 0; i < 5; i++) {
        boxClass[i] = (*env)->NewGlobalRef(env, (*env)->FindClass(env, boxes[i]));
        snprintf(sig, sizeof sig, "(%c)L%s;", prims[i], boxes[i]);
        valueOf[i] = (*env)->GetStaticMethodID(env, boxClass[i], "valueOf", sig);
        snprintf(sig, sizeof sig, "()%c", prims[i]);
        unbox[i] = (*env)->GetMethodID(env, boxClass[i], unboxNames[i], sig);
    }
    objectClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    dispatcher = (*env)->FindClass(env, "standin/Dispatcher");
    if (dispatcher == NULL) return JNI_ERR;
    dispatcher = (*env)->NewGlobalRef(env, dispatcher);
    callId = (*env)->GetStaticMethodID(env, dispatcher, "call", "(I[Ljava/lang/Object;)Ljava/lang/Object;");
    natives = (*env)->GetStaticMethodID(env, dispatcher, "natives", "(Ljava/lang/String;)[Ljava/lang/Object;");
    list = (*env)->CallStaticObjectMethod(env, dispatcher, natives, (*env)->NewStringUTF(env, SCOPE));
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;

    /* five entries a native: its class, name, signature, the Integer id and the Boolean static flag */
    length = (*env)->GetArrayLength(env, list);
    for (i = 0; i + 4 < length; i += 5) {
        jclass cls = (*env)->GetObjectArrayElement(env, list, i);
        jstring name = (*env)->GetObjectArrayElement(env, list, i + 1);
        jstring signature = (*env)->GetObjectArrayElement(env, list, i + 2);
        jobject id = (*env)->GetObjectArrayElement(env, list, i + 3);
        jobject isStatic = (*env)->GetObjectArrayElement(env, list, i + 4);
        JNINativeMethod method;

        method.name = (char *)(*env)->GetStringUTFChars(env, name, NULL);
        method.signature = (char *)(*env)->GetStringUTFChars(env, signature, NULL);
        method.fnPtr = closure(method.signature, (*env)->CallIntMethod(env, id, unbox[prim('I')]),
                               (*env)->CallBooleanMethod(env, isStatic, unbox[prim('Z')]));
        if (method.fnPtr == NULL || (*env)->RegisterNatives(env, cls, &method, 1) != 0) return JNI_ERR;
        (*env)->ReleaseStringUTFChars(env, name, method.name);
        (*env)->ReleaseStringUTFChars(env, signature, method.signature);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, signature);
        (*env)->DeleteLocalRef(env, id);
        (*env)->DeleteLocalRef(env, isStatic);
    }
    return JNI_VERSION_1_8;
}
