package com.amazon.geo.mapsv2.services;

public final class R {
    public static final class anim {
        public static final int slide_left_in = 2130968576;
        public static final int slide_right_out = 2130968577;
    }
    
    public static final class array {
        public static final int world_headers_supportedTileFormatVersions = 2131558400;
    }
    
    public static final class attr {
        public static final int locator_button_active = 2130771972;
        public static final int locator_button_inactive = 2130771970;
        public static final int locator_button_off = 2130771969;
        public static final int locator_button_waiting = 2130771971;
        public static final int overlayAlignment = 2130771968;
    }
    
    public static final class bool {
        public static final int DataAttribution_OnRight = 2131492873;
        public static final int acos_device = 2131492875;
        public static final int application_disable_perf_logging = 2131492876;
        public static final int camera_compatibility_mode = 2131492878;
        public static final int camera_use_pitch_zones = 2131492879;
        public static final int download_report_enabled = 2131492864;
        public static final int knobs_first_knob_generic = 2131492874;
        public static final int knobs_last_knob_generic = 2131492887;
        public static final int location_enable_logging = 2131492881;
        public static final int location_enabled = 2131492880;
        public static final int log_to_file = 2131492877;
        public static final int osm_load_from_sdcard = 2131492885;
        public static final int osm_use_test_manifest = 2131492886;
        public static final int strictmode_log = 2131492884;
        public static final int strictmode_override = 2131492882;
        public static final int strictmode_throw = 2131492883;
        public static final int traffic_incident_debug = 2131492866;
        public static final int traffic_mode_available = 2131492865;
        public static final int traffic_start_enabled = 2131492867;
        public static final int world_headers_enableCDNForDrops = 2131492869;
        public static final int world_headers_enableDynamicServerForDrops = 2131492870;
        public static final int world_headers_liveTrafficEnabled = 2131492872;
        public static final int world_headers_smokeTestEnabled = 2131492871;
        public static final int world_headers_tile_versioning_enabled = 2131492868;
    }
    
    public static final class color {
        public static final int amazon_medium_gray = 2131427328;
        public static final int desaturation_water_argb = 2131427332;
        public static final int focus_box_gray = 2131427329;
        public static final int knobs_first_knob_generic = 2131427331;
        public static final int knobs_last_knob_generic = 2131427333;
        public static final int world_headers_clearcolor = 2131427330;
    }
    
    public static final class dimen {
        public static final int DataAttribution_Offset_Horizontal = 2131296269;
        public static final int DataAttribution_Offset_Vertical = 2131296268;
        public static final int MapButton_Offset_Horizontal = 2131296267;
        public static final int MapButton_Offset_Vertical = 2131296266;
        public static final int bezier_easing_x1 = 2131296323;
        public static final int bezier_easing_x2 = 2131296325;
        public static final int bezier_easing_y1 = 2131296324;
        public static final int bezier_easing_y2 = 2131296326;
        public static final int camera_base_ncp = 2131296310;
        public static final int camera_fcp_interpolate_factor = 2131296305;
        public static final int camera_fcp_interpolate_high_pitch = 2131296304;
        public static final int camera_fcp_interpolate_low_pitch = 2131296303;
        public static final int camera_fixed_fov = 2131296293;
        public static final int camera_floor = 2131296294;
        public static final int camera_max_pitch_allowed = 2131296299;
        public static final int camera_max_pitch_breach_max_z = 2131296296;
        public static final int camera_max_pitch_breach_max_z_pitch = 2131296298;
        public static final int camera_max_pitch_breach_min_z = 2131296295;
        public static final int camera_max_pitch_breach_min_z_pitch = 2131296297;
        public static final int camera_max_pitch_negative = 2131296301;
        public static final int camera_min_fcp = 2131296311;
        public static final int camera_ncp_flex_min_z = 2131296308;
        public static final int camera_ncp_flex_ratio = 2131296309;
        public static final int camera_ncp_tilt = 2131296307;
        public static final int camera_ncp_tilt_max_z = 2131296306;
        public static final int camera_pitch_factor = 2131296300;
        public static final int camera_slight_movement_epsilon = 2131296314;
        public static final int camera_snap_north_threshold = 2131296315;
        public static final int camera_snap_north_velocity_threshold = 2131296316;
        public static final int camera_tilt_bounce_duration = 2131296313;
        public static final int camera_tilt_bounce_percent_uninterruptible = 2131296312;
        public static final int camera_zoom_max_deceleration_velocity = 2131296302;
        public static final int desaturation_transition_seconds = 2131296281;
        public static final int easing_accel = 2131296320;
        public static final int easing_decel = 2131296321;
        public static final int easing_smooth = 2131296322;
        public static final int knobs_first_knob_generic = 2131296270;
        public static final int knobs_last_knob_generic = 2131296331;
        public static final int locator_bezier_easing_x1 = 2131296271;
        public static final int locator_bezier_easing_x2 = 2131296273;
        public static final int locator_bezier_easing_y1 = 2131296272;
        public static final int locator_bezier_easing_y2 = 2131296274;
        public static final int locator_max_glide_distance = 2131296277;
        public static final int locator_max_glide_time = 2131296278;
        public static final int locator_min_glide_distance = 2131296275;
        public static final int locator_min_glide_time = 2131296276;
        public static final int lower_building_final_height_percent = 2131296280;
        public static final int lower_building_transition_seconds = 2131296279;
        public static final int maxGlide_distance = 2131296329;
        public static final int maxGlide_time = 2131296330;
        public static final int minGlide_distance = 2131296327;
        public static final int minGlide_time = 2131296328;
        public static final int native_button_content_size = 2131296256;
        public static final int renderer_snooze_interval_inc = 2131296257;
        public static final int touch_long_press_distance_threshold = 2131296289;
        public static final int touch_roll_velocity_base = 2131296284;
        public static final int touch_roll_velocity_pitch_slope = 2131296285;
        public static final int touch_roll_velocity_reference_z = 2131296286;
        public static final int touch_single_finger_zoom_scale_factor = 2131296291;
        public static final int touch_single_finger_zoom_threshold = 2131296292;
        public static final int touch_single_tap_threshold_ms = 2131296287;
        public static final int touch_swipe_detection_magnitude = 2131296283;
        public static final int touch_swipe_glide_strength_multiplier = 2131296288;
        public static final int touch_swipe_velocity_clamp = 2131296282;
        public static final int touch_two_finger_zoom_out_detection_min_seconds = 2131296290;
        public static final int touch_zoom_in_double_tap_factor = 2131296318;
        public static final int touch_zoom_multiplier = 2131296317;
        public static final int touch_zoom_out_double_tap_factor = 2131296319;
        public static final int world_headers_cameraInitialPosition_x = 2131296262;
        public static final int world_headers_cameraInitialPosition_y = 2131296263;
        public static final int world_headers_cameraInitialPosition_z = 2131296264;
        public static final int world_headers_length = 2131296258;
        public static final int world_headers_maxCameraHeight = 2131296265;
        public static final int world_headers_origin_easting = 2131296259;
        public static final int world_headers_origin_northing = 2131296260;
        public static final int world_headers_scale_factor = 2131296261;
    }
    
    public static final class drawable {
        public static final int btn_locator = 2130837504;
        public static final int btn_locator_glow_fixed = 2130837505;
        public static final int btn_locator_glow_rotate = 2130837506;
        public static final int btn_locator_o = 2130837507;
        public static final int btn_locator_states = 2130837508;
        public static final int btn_locator_waiting = 2130837509;
        public static final int compass = 2130837510;
        public static final int compass_arrow = 2130837511;
        public static final int compass_backing = 2130837512;
        public static final int d_map_btn_shadow = 2130837513;
        public static final int focus_box = 2130837514;
        public static final int infowindow_bkgd = 2130837515;
        public static final int infowindow_bkgd_dark = 2130837516;
        public static final int loading_tile = 2130837517;
        public static final int map_btn_disabled = 2130837518;
        public static final int map_btn_disabled_focused = 2130837519;
        public static final int map_btn_focused = 2130837520;
        public static final int map_btn_normal = 2130837521;
        public static final int map_btn_pressed = 2130837522;
        public static final int marker = 2130837523;
        public static final int marker_huey = 2130837524;
        public static final int particle_texture = 2130837525;
        public static final int route_btn_disabled = 2130837526;
        public static final int route_btn_disabled_focused = 2130837527;
        public static final int route_btn_focused = 2130837528;
        public static final int route_btn_normal = 2130837529;
        public static final int route_btn_pressed = 2130837530;
        public static final int satellite_attribution = 2130837531;
        public static final int toolbar_map_btn = 2130837532;
        public static final int toolbar_route_btn = 2130837533;
        public static final int traffic_accident_icon = 2130837534;
        public static final int traffic_congestion_icon = 2130837535;
        public static final int traffic_contruction_icon = 2130837536;
        public static final int traffic_disabled_hazard_icon = 2130837537;
        public static final int traffic_event_misc_icon = 2130837538;
        public static final int traffic_lanerestriction_icon = 2130837539;
        public static final int traffic_roadclosed_icon = 2130837540;
        public static final int transparent_focusable = 2130837541;
        public static final int watermark_rounded_rect = 2130837542;
        public static final int zoom_in_btn = 2130837543;
        public static final int zoom_in_disabled = 2130837544;
        public static final int zoom_in_disabled_focused = 2130837545;
        public static final int zoom_in_focused = 2130837546;
        public static final int zoom_in_normal = 2130837547;
        public static final int zoom_in_pressed = 2130837548;
        public static final int zoom_out_btn = 2130837549;
        public static final int zoom_out_disabled = 2130837550;
        public static final int zoom_out_disabled_focused = 2130837551;
        public static final int zoom_out_focused = 2130837552;
        public static final int zoom_out_normal = 2130837553;
        public static final int zoom_out_pressed = 2130837554;
    }
    
    public static final class id {
        public static final int bottom = 2131165187;
        public static final int left = 2131165184;
        public static final int right = 2131165185;
        public static final int top = 2131165186;
    }
    
    public static final class integer {
        public static final int camera_snap_north_duration_ms = 2131230748;
        public static final int knobs_first_knob_generic = 2131230741;
        public static final int knobs_last_knob_generic = 2131230759;
        public static final int location_update_min_dist_meters = 2131230752;
        public static final int location_update_min_time_sec_high = 2131230749;
        public static final int location_update_min_time_sec_low = 2131230751;
        public static final int location_update_min_time_sec_medium = 2131230750;
        public static final int locator_button_render_order = 2131230744;
        public static final int locator_camera_bounce = 2131230747;
        public static final int locator_disc_render_order = 2131230745;
        public static final int locator_inaccurate_threshold_meters = 2131230742;
        public static final int locator_inaccurate_threshold_minutes = 2131230743;
        public static final int locator_min_z = 2131230746;
        public static final int renderer_snooze_interval_end = 2131230722;
        public static final int renderer_snooze_interval_start = 2131230721;
        public static final int smooth_acc_tolerance_meters = 2131230756;
        public static final int smooth_dist_tolerance_meters = 2131230755;
        public static final int smooth_stale_secs = 2131230754;
        public static final int smooth_valid_acc_meters = 2131230753;
        public static final int touch_double_tap_timeout = 2131230757;
        public static final int touch_pick_radius = 2131230758;
        public static final int traffic_incident_render_order = 2131230723;
        public static final int version_product_code = 2131230720;
        public static final int versioning_manifest_download_connect_timeout_in_millisec = 2131230728;
        public static final int versioning_manifest_download_max_backoff_in_millisec = 2131230730;
        public static final int versioning_manifest_download_read_timeout_in_millisec = 2131230729;
        public static final int versioning_manifest_download_timeout_in_millisec = 2131230727;
        public static final int versioning_max_allowed_size_for_manifest = 2131230725;
        public static final int versioning_min_time_to_refresh_manifest_in_sec = 2131230724;
        public static final int versioning_min_time_to_refresh_stage_info_in_sec = 2131230731;
        public static final int versioning_sleep_before_retry_swap_manifest = 2131230726;
        public static final int world_headers_A2X3YF2TXT154O_ppi = 2131230739;
        public static final int world_headers_A2X3YF2TXT154O_tileFormatVersion = 2131230740;
        public static final int world_headers_AC5DXSR5G8JPX_ppi = 2131230737;
        public static final int world_headers_AC5DXSR5G8JPX_tileFormatVersion = 2131230738;
        public static final int world_headers_default_ppi = 2131230735;
        public static final int world_headers_default_tileFormatVersion = 2131230736;
        public static final int world_headers_preloadSize = 2131230732;
        public static final int world_headers_preloadSize_bytesTotal = 2131230734;
        public static final int world_headers_preloadSize_bytesZipped = 2131230733;
    }
    
    public static final class layout {
        public static final int content_map = 2130903040;
        public static final int infowindow = 2130903041;
        public static final int infowindow_frame = 2130903042;
        public static final int mapview_surface = 2130903043;
        public static final int mapview_texture = 2130903044;
    }
    
    public static final class raw {
        public static final int blast_radius = 2131034112;
        public static final int blit_fsh = 2131034113;
        public static final int blit_vsh = 2131034114;
        public static final int circle_of_uncertainty = 2131034115;
        public static final int circle_of_uncertainty_etc1 = 2131034116;
        public static final int circle_of_uncertainty_etc2 = 2131034117;
        public static final int circle_of_uncertainty_pvr = 2131034118;
        public static final int cloud_shader_fsh = 2131034119;
        public static final int cloud_shader_vsh = 2131034120;
        public static final int colored_line_shader_fsh = 2131034121;
        public static final int colored_line_shader_vsh = 2131034122;
        public static final int download_knobs = 2131034123;
        public static final int flat_shader_fsh = 2131034124;
        public static final int flat_shader_vsh = 2131034125;
        public static final int flat_tex_shader_fsh = 2131034126;
        public static final int flat_tex_shader_vsh = 2131034127;
        public static final int gaussian_blur_fsh = 2131034128;
        public static final int gaussian_blur_vsh = 2131034129;
        public static final int highpass_filter_fsh = 2131034130;
        public static final int highpass_filter_vsh = 2131034131;
        public static final int inception_effect = 2131034132;
        public static final int native_knobs = 2131034133;
        public static final int native_knobs_lowmem = 2131034134;
        public static final int native_knobs_qualcomm_adreno_tm_225 = 2131034135;
        public static final int native_knobs_qualcomm_adreno_tm_330 = 2131034136;
        public static final int native_knobs_qualcomm_adreno_tm_420 = 2131034137;
        public static final int noise_fsh = 2131034138;
        public static final int outline_shader_fsh = 2131034139;
        public static final int outline_shader_vsh = 2131034140;
        public static final int particle_shader_fsh = 2131034141;
        public static final int particle_shader_vsh = 2131034142;
        public static final int pin_my_location_etc1 = 2131034143;
        public static final int pin_my_location_etc2 = 2131034144;
        public static final int pin_my_location_grey_etc1 = 2131034145;
        public static final int pin_my_location_grey_etc2 = 2131034146;
        public static final int pin_my_location_grey_pvr = 2131034147;
        public static final int pin_my_location_pvr = 2131034148;
        public static final int pin_shader_fsh = 2131034149;
        public static final int pin_shader_vsh = 2131034150;
        public static final int polyline_shader_fsh = 2131034151;
        public static final int polyline_shader_vsh = 2131034152;
        public static final int ring_shader_fsh = 2131034153;
        public static final int ring_shader_vsh = 2131034154;
        public static final int route_path_shader_fsh = 2131034155;
        public static final int route_path_shader_vsh = 2131034156;
        public static final int shadowvolumeshader_fsh = 2131034157;
        public static final int shadowvolumeshader_vsh = 2131034158;
        public static final int sky = 2131034159;
        public static final int sky_shader_fsh = 2131034160;
        public static final int sky_shader_vsh = 2131034161;
        public static final int stencilshader_fsh = 2131034162;
        public static final int stencilshader_vsh = 2131034163;
        public static final int trackingviewshader_fsh = 2131034164;
        public static final int trackingviewshader_vsh = 2131034165;
        public static final int turtle_shader_fsh = 2131034166;
        public static final int turtle_shader_vsh = 2131034167;
        public static final int uishader_fsh = 2131034168;
        public static final int uishader_vsh = 2131034169;
        public static final int watershader_fsh = 2131034170;
        public static final int watershader_vsh = 2131034171;
        public static final int world_headers = 2131034172;
    }
    
    public static final class string {
        public static final int close = 2131099726;
        public static final int compassOverlay_tag = 2131099768;
        public static final int compass_announcement = 2131099735;
        public static final int compass_announcement_north = 2131099758;
        public static final int compass_description = 2131099734;
        public static final int data_attribution = 2131099651;
        public static final int debug_watermark_tag = 2131099778;
        public static final int debug_watermark_warning = 2131099755;
        public static final int draggable_markers_not_supported = 2131099722;
        public static final int flat_markers_not_supported = 2131099723;
        public static final int focalRegionLayout_tag = 2131099766;
        public static final int focalRegion_tag = 2131099767;
        public static final int ground_overlays_not_supported = 2131099724;
        public static final int incident_detail_pattern = 2131099751;
        public static final int incident_title_accident = 2131099736;
        public static final int incident_title_alert_news = 2131099742;
        public static final int incident_title_congestion = 2131099747;
        public static final int incident_title_default = 2131099750;
        public static final int incident_title_disabled_vehicle = 2131099737;
        public static final int incident_title_lane_restriction = 2131099749;
        public static final int incident_title_mass_transit = 2131099744;
        public static final int incident_title_misc = 2131099746;
        public static final int incident_title_other_news = 2131099743;
        public static final int incident_title_planned_event = 2131099741;
        public static final int incident_title_road_closure = 2131099748;
        public static final int incident_title_road_hazard = 2131099738;
        public static final int incident_title_sched_constr = 2131099740;
        public static final int incident_title_unsched_constr = 2131099739;
        public static final int incident_title_weather = 2131099745;
        public static final int indoor_buildings_not_supported = 2131099720;
        public static final int key_manager_domain = 2131099649;
        public static final int knobs_first_knob_generic = 2131099759;
        public static final int knobs_first_knob_kms = 2131099648;
        public static final int knobs_last_knob_generic = 2131099764;
        public static final int knobs_last_knob_kms = 2131099650;
        public static final int label_clientservices = 2131099730;
        public static final int label_service_keys = 2131099729;
        public static final int lite_mode_not_supported = 2131099725;
        public static final int live_traffic_cloudfront_security_version = 2131099710;
        public static final int live_traffic_security_version = 2131099709;
        public static final int locale_regex = 2131099763;
        public static final int location_desired_accuracy = 2131099762;
        public static final int location_filter_method = 2131099760;
        public static final int location_tbt_filter_method = 2131099761;
        public static final int locatorOverlay_tag = 2131099769;
        public static final int locator_announcement = 2131099731;
        public static final int locator_description = 2131099733;
        public static final int locator_waiting_announcement = 2131099732;
        public static final int map3dView_tag = 2131099765;
        public static final int map_intent_pattern_no_title = 2131099754;
        public static final int map_intent_pattern_title = 2131099753;
        public static final int navigation_security_key = 2131099719;
        public static final int navigation_security_version = 2131099711;
        public static final int osm_copyright = 2131099756;
        public static final int osm_copyright_tag = 2131099779;
        public static final int osm_copyright_url = 2131099757;
        public static final int osm_manifest_local_file_format = 2131099662;
        public static final int osm_manifest_local_file_format_test = 2131099663;
        public static final int osm_manifest_url_format = 2131099660;
        public static final int osm_manifest_url_format_test = 2131099661;
        public static final int osm_security_version = 2131099712;
        public static final int route_intent_pattern = 2131099752;
        public static final int routing_security_app_code = 2131099718;
        public static final int routing_security_app_id = 2131099717;
        public static final int routing_security_version = 2131099707;
        public static final int satellite_security_version = 2131099708;
        public static final int snippet_tag = 2131099774;
        public static final int tile_security_cf_signing_key = 2131099713;
        public static final int tile_security_cf_signing_key_id = 2131099714;
        public static final int tile_security_hmac_verification_key = 2131099715;
        public static final int tile_security_rsacode_verification_key = 2131099716;
        public static final int tiles_cloudfront_security_version = 2131099706;
        public static final int title_tag = 2131099773;
        public static final int toolbar_map_tag = 2131099777;
        public static final int toolbar_route_tag = 2131099776;
        public static final int toolbar_tag = 2131099775;
        public static final int traffic_not_supported = 2131099721;
        public static final int traffic_overriding_server_url = 2131099652;
        public static final int versioning_appstore_intent_uri = 2131099658;
        public static final int versioning_appstore_package = 2131099659;
        public static final int versioning_delivery_manifest_url_prefix = 2131099653;
        public static final int versioning_manifest_local_name = 2131099654;
        public static final int versioning_manifest_override_file_name = 2131099656;
        public static final int versioning_manifest_swap_file_name = 2131099655;
        public static final int versioning_stage_info_url_prefix = 2131099657;
        public static final int world_headers_A2X3YF2TXT154O_compression = 2131099705;
        public static final int world_headers_A2X3YF2TXT154O_legacyPPIScaleFactor = 2131099704;
        public static final int world_headers_A2X3YF2TXT154O_version = 2131099703;
        public static final int world_headers_AC5DXSR5G8JPX_compression = 2131099702;
        public static final int world_headers_AC5DXSR5G8JPX_legacyPPIScaleFactor = 2131099701;
        public static final int world_headers_AC5DXSR5G8JPX_version = 2131099700;
        public static final int world_headers_AmazonD01E = 2131099672;
        public static final int world_headers_Amazonariel = 2131099674;
        public static final int world_headers_Amazonkodiak = 2131099678;
        public static final int world_headers_Amazonsoho = 2131099673;
        public static final int world_headers_Anonymousariel = 2131099675;
        public static final int world_headers_FoxconnInternationalHoldingsLimitedCN51NCF = 2131099676;
        public static final int world_headers_default = 2131099696;
        public static final int world_headers_default_compression = 2131099699;
        public static final int world_headers_default_legacyPPIScaleFactor = 2131099698;
        public static final int world_headers_default_version = 2131099697;
        public static final int world_headers_dropURL = 2131099667;
        public static final int world_headers_dummy_version = 2131099666;
        public static final int world_headers_etc2 = 2131099677;
        public static final int world_headers_liveTrafficURL = 2131099670;
        public static final int world_headers_liveTrafficVersion = 2131099671;
        public static final int world_headers_name = 2131099665;
        public static final int world_headers_samsungd2att = 2131099681;
        public static final int world_headers_samsungd2cri = 2131099682;
        public static final int world_headers_samsungd2lte = 2131099683;
        public static final int world_headers_samsungd2lteatt = 2131099689;
        public static final int world_headers_samsungd2ltecri = 2131099690;
        public static final int world_headers_samsungd2ltemtr = 2131099691;
        public static final int world_headers_samsungd2ltespr = 2131099692;
        public static final int world_headers_samsungd2ltetmo = 2131099693;
        public static final int world_headers_samsungd2lteusc = 2131099694;
        public static final int world_headers_samsungd2ltevzw = 2131099695;
        public static final int world_headers_samsungd2mtr = 2131099684;
        public static final int world_headers_samsungd2spr = 2131099685;
        public static final int world_headers_samsungd2tmo = 2131099686;
        public static final int world_headers_samsungd2usc = 2131099687;
        public static final int world_headers_samsungd2vzw = 2131099688;
        public static final int world_headers_samsungi9300 = 2131099679;
        public static final int world_headers_samsungi9305 = 2131099680;
        public static final int world_headers_serverURL = 2131099668;
        public static final int world_headers_smokeTestVersion = 2131099669;
        public static final int world_headers_zone = 2131099664;
        public static final int zoom_bar_tag = 2131099770;
        public static final int zoomin = 2131099727;
        public static final int zoomin_tag = 2131099771;
        public static final int zoomout = 2131099728;
        public static final int zoomout_tag = 2131099772;
    }
    
    public static final class style {
        public static final int MapButton = 2131361793;
        public static final int Text_DataAttribution = 2131361792;
    }
    
    public static final class styleable {
        public static final int[] DataAttribution;
        public static final int DataAttribution_android_textColor = 2;
        public static final int DataAttribution_android_textSize = 0;
        public static final int DataAttribution_android_textStyle = 1;
        public static final int[] LocatorButtonState;
        public static final int LocatorButtonState_locator_button_active = 3;
        public static final int LocatorButtonState_locator_button_inactive = 1;
        public static final int LocatorButtonState_locator_button_off = 0;
        public static final int LocatorButtonState_locator_button_waiting = 2;
        public static final int[] ScreenOverlay;
        public static final int ScreenOverlay_overlayAlignment = 0;
    
        static {
            DataAttribution = new int[]{16842901, 16842903, 16842904};
            LocatorButtonState = new int[]{2130771969, 2130771970, 2130771971, 2130771972};
            ScreenOverlay = new int[]{2130771968};
        }
    }
    
}
