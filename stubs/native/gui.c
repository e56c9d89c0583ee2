/*
 * Stand-in for the maker's native library "gui" (libgui.so) behind
 * com.fenlatix.bls.gui.api.GUIApi. The real library talks to the jukebox's
 * controller; this one hands every call to the stand-in controller
 * jukebox.JukeboxController, written in Java, in the same JVM.
 */
#include <jni.h>

static jclass controller(JNIEnv *env)
{
	return (*env)->FindClass(env, "jukebox/JukeboxController");
}

JNIEXPORT void JNICALL Java_com_fenlatix_bls_gui_api_GUIApi_cmdSend(JNIEnv *env, jclass cls, jlong tag,
		jstring function, jstring arg1, jstring arg2, jstring arg3, jstring arg4, jstring arg5)
{
	jclass c = controller(env);
	if (c == NULL)
		return;
	jmethodID m = (*env)->GetStaticMethodID(env, c, "cmdSend",
			"(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	if (m == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, c, m, tag, function, arg1, arg2, arg3, arg4, arg5);
}

JNIEXPORT jstring JNICALL Java_com_fenlatix_bls_gui_api_GUIApi_replyReceive(JNIEnv *env, jclass cls)
{
	jclass c = controller(env);
	if (c == NULL)
		return NULL;
	jmethodID m = (*env)->GetStaticMethodID(env, c, "replyReceive", "()Ljava/lang/String;");
	if (m == NULL)
		return NULL;
	return (jstring) (*env)->CallStaticObjectMethod(env, c, m);
}

JNIEXPORT void JNICALL Java_com_fenlatix_bls_gui_api_GUIApi_setip(JNIEnv *env, jclass cls, jstring ip)
{
	jclass c = controller(env);
	if (c == NULL)
		return;
	jmethodID m = (*env)->GetStaticMethodID(env, c, "setip", "(Ljava/lang/String;)V");
	if (m == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, c, m, ip);
}
