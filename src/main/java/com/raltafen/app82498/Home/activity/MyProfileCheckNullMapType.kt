package com.raltafen.app82498.Home.activity

import com.google.gson.reflect.TypeToken
import java.util.HashMap

// The type checkNull reads a reply into; the subclass keeps HashMap<String, Any> for Gson.
class MyProfileCheckNullMapType : TypeToken<HashMap<String, Any>>()
