package com.raltafen.app82498.Home.activity

import com.google.gson.reflect.TypeToken
import java.util.HashMap

//FUNC : checkNull
class MyProfileCheckNullMapType : TypeToken<HashMap<String, Any>>()
