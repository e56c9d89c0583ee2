/*
 * Stand-in for the maker's SCSI pass-through library "SptJni" (libSptJni.so) behind
 * scsi.ScsiPassThrough. It hands the four natives that the code calls to the stand-in
 * jukebox.SptStandIn, written in Java, in the same JVM.
 */
#include <jni.h>

static jmethodID method(JNIEnv *env, jclass *c, const char *name, const char *signature)
{
	*c = (*env)->FindClass(env, "jukebox/SptStandIn");
	if (*c == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *c, name, signature);
}

JNIEXPORT jint JNICALL Java_scsi_ScsiPassThrough_SptJniGetAdapterCount(JNIEnv *env, jclass cls)
{
	jclass c;
	jmethodID m = method(env, &c, "getAdapterCount", "()I");
	return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, c, m);
}

JNIEXPORT jobject JNICALL Java_scsi_ScsiPassThrough_SptJniGetAdapterCaps(JNIEnv *env, jclass cls, jint adapter)
{
	jclass c;
	jmethodID m = method(env, &c, "getAdapterCaps", "(I)Lscsi/SptAdapterCaps;");
	return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m, adapter);
}

JNIEXPORT jobjectArray JNICALL Java_scsi_ScsiPassThrough_SptJniEnumDevices(JNIEnv *env, jclass cls, jint adapter)
{
	jclass c;
	jmethodID m = method(env, &c, "enumDevices", "(I)[Lscsi/SptDeviceInfo;");
	return m == NULL ? NULL : (jobjectArray) (*env)->CallStaticObjectMethod(env, c, m, adapter);
}

JNIEXPORT jobject JNICALL Java_scsi_ScsiPassThrough_SptJniExecuteCommand(JNIEnv *env, jclass cls, jint adapter,
		jint bus, jint target, jint lun, jbyteArray cdb, jboolean dataIn, jbyteArray data, jint timeout)
{
	jclass c;
	jmethodID m = method(env, &c, "executeCommand", "(IIII[BZ[BI)Lscsi/SptStatus;");
	return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, c, m, adapter, bus, target, lun, cdb, dataIn, data, timeout);
}
