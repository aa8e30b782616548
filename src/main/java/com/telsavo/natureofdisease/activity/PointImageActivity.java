/*
 * Shows either a meridian chart or a given drawable in a zoomable PointImageView, with an optional
 * pin on one acupoint and a bottom banner ad. onCreate scales the hard-coded per-meridian
 * rectangles from 240 dpi to the device density and reads the launching intent's extras. It picks
 * the chart by matching the "key" extra against imageKeys, then places the pin. Taps reported by
 * the view through onPointClicked are hit-tested against the same scaled rectangles and turned
 * into a global point number, which opens DetailOfPointActivity through a PointsProvider URI. The
 * banner is skipped or hidden whenever the stored "NoAd" flag is set, and that flag is reread on
 * resume and after the purchase screen returns.
 */
package com.telsavo.natureofdisease.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.telsavo.natureofdisease.MyApp;
import com.telsavo.natureofdisease.PointImageView;
import com.telsavo.natureofdisease.R;
import com.telsavo.natureofdisease.inapp.PBLPurchaseActivity;
import com.telsavo.natureofdisease.provider.PointsProvider;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.initialization.InitializationStatus;

/**
 * Registers itself as the image view's click listener in onCreate, and forwards search-menu and
 * search-collapse events to the same view.
 */
public class PointImageActivity extends BaseActivity implements
		PointImageView.OnImageClickedListener {

	Toolbar toolbar;
	/**
	 * Assigned in onCreate; collapseSearchWindow and onOptionsItemSelected dereference it, so they
	 * rely on onCreate having run.
	 */
	PointImageView imageView;
	/**
	 * Row of the parallel meridian tables for the chart shown. It stays 0 when the key matches no
	 * entry or when a direct drawable is shown, so taps and the pin then use the first row.
	 */
	int imageIndex;
	/**
	 * One-based position of the pin within the meridian row. onCreate reads rectangle pointNumber
	 * - 1, so without a drawable id it must lie between 1 and that row's rectangle count.
	 */
	int pointNumber;
	/**
	 * Drawable passed directly by the caller; 0, the default, means a meridian chart chosen by
	 * key, with a pin.
	 */
	int imageId;
	/**
	 * 0 turns off tap hit-testing in onPointClicked, and 1 also hides the point info panel; any
	 * other value keeps both.
	 */
	private int imageType;
	/**
	 * Copied from the showTitle extra; decides whether the five title views are visible or gone.
	 */
	boolean showTitle;
	/**
	 * Per-meridian tap rectangles in scaled pixels, built once in onCreate from pointCoords. Each
	 * group of four floats becomes one RectF, so row i holds pointCoords[i].length / 4 rectangles.
	 */
	RectF[][] pointRects;

	// 경락별 혈자리 영역 좌표 (left, top, right, bottom), 240dpi 기준
	float[][] pointCoords = {
  { 349, 917, 436, 950, 349, 878, 435, 910, 389, 740, 577, 776,
          398, 697, 486, 729, 401, 664, 489, 696, 405, 620, 492, 652, 408,
          587, 496, 620, 411, 554, 499, 587, 416, 516, 504, 548, 422, 485,
          510, 518, 425, 453, 513, 485, 433, 410, 521, 443, 446, 364, 532,
          395, 457, 328, 545, 360, 567, 285, 654, 318, 567, 248, 654, 280,
          567, 209, 654, 241, 567, 164, 654, 197, 567, 119, 654, 153, 567,
          78, 654, 112, 150, 73, 238, 105, 150, 109, 238, 141, 150, 145,
          238, 178, 150, 182, 236, 214, 150, 223, 238, 255, 150, 260, 238,
          292, 150, 297, 238, 329, 150, 335, 238, 368,
  },
  { 397, 900, 480, 930, 378, 862, 461, 893, 431, 828, 515, 858, 431,
          794, 515, 825, 247, 794, 330, 825, 247, 761, 330, 792, 247, 727,
          330, 758, 397, 723, 480, 753, 397, 687, 480, 719, 397, 656, 480,
          687, 397, 625, 480, 654, 397, 590, 480, 621, 397, 555, 480, 586,
          397, 521, 480, 552, 397, 486, 480, 518, 397, 452, 480, 483, 397,
          416, 480, 447, 397, 381, 480, 412, 397, 348, 480, 378, 397, 313,
          480, 345, 397, 280, 480, 311, 397, 246, 480, 276, 397, 165, 480,
          196, 397, 127, 480, 158,
  },
  { 299, 905, 382, 935, 299, 874, 382, 905, 299, 845, 382, 874, 299,
          813, 382, 845, 299, 752, 382, 782, 299, 721, 382, 752, 299, 633,
          382, 665, 349, 583, 433, 615, 349, 525, 433, 557, 187, 361, 375,
          389, 223, 331, 306, 361, 223, 301, 306, 331, 223, 248, 306, 279,
          170, 161, 306, 192,
  },
  { 464, 315, 548, 336, 464, 365, 536, 384, 464, 341, 536, 361, 464,
          204, 536, 223, 464, 223, 535, 242, 464, 262, 536, 280, 464, 280,
          536, 299, 134, 192, 207, 212, 134, 131, 207, 151, 134, 172, 207,
          191, 134, 213, 219, 233, 102, 234, 219, 253, 464, 165, 536, 184,
          464, 242, 536, 262, 464, 184, 548, 204, 464, 133, 536, 153, 464,
          112, 536, 131, 134, 104, 207, 124, 134, 152, 207, 171, 134, 254,
          207, 273, 134, 299, 248, 319, 134, 422, 207, 441, 134, 448, 207,
          467, 134, 471, 207, 490, 134, 552, 207, 571, 134, 578, 207, 598,
          134, 599, 207, 618, 134, 620, 207, 639, 94, 639, 207, 660, 134,
          662, 207, 680, 508, 678, 581, 698, 509, 701, 582, 720, 562, 742,
          696, 765, 515, 829, 599, 850, 475, 851, 548, 870, 442, 872, 515,
          892, 404, 895, 477, 914, 371, 915, 444, 935, 337, 936, 410, 955,
          134, 741, 207, 760, 134, 764, 218, 784, 134, 787, 218, 807, 134,
          810, 207, 828, 133, 832, 219, 853,
  },
  { 187, 928, 271, 959, 187, 872, 271, 902, 187, 842, 271, 872, 187,
          812, 271, 842, 187, 782, 271, 812, 360, 752, 443, 782, 187, 752,
          271, 782, 187, 721, 291, 754, 187, 669, 271, 699, 166, 556, 305,
          589, 187, 519, 291, 552, 187, 482, 271, 512, 187, 441, 271, 471,
          187, 360, 271, 392, 187, 287, 271, 317, 187, 184, 271, 209, 187,
          157, 271, 182, 187, 130, 271, 154, 187, 102, 271, 128, 187, 75,
          271, 100, 450, 197, 533, 227, 450, 161, 590, 192, 450, 123, 553,
          155,
  },
  { 105, 359, 188, 390, 232, 321, 316, 353, 300, 456, 383, 487, 387,
          569, 470, 600, 405, 600, 487, 629, 427, 629, 511, 659, 450, 659,
          532, 689, 472, 711, 555, 742, 532, 828, 615, 860,
  },
  { 266, 931, 350, 954, 331, 900, 415, 924, 438, 757, 522, 781, 438,
          784, 522, 808, 438, 812, 522, 835, 438, 838, 522, 861, 438, 730,
          522, 753, 234, 765, 317, 789, 234, 732, 319, 755, 371, 617, 456,
          641, 112, 431, 195, 455, 112, 404, 195, 427, 112, 377, 195, 400,
          112, 350, 195, 374, 112, 323, 195, 347, 112, 296, 195, 320, 112,
          269, 195, 293, 112, 244, 195, 267, 112, 216, 195, 239, 55, 190,
          213, 214, 112, 163, 195, 187, 526, 244, 610, 267, 526, 216, 610,
          239, 526, 187, 610, 211, 526, 159, 610, 182, 526, 131, 610, 155,
          526, 103, 610, 127,
  },
  { 211, 154, 283, 173, 211, 133, 283, 152, 211, 112, 283, 132, 211,
          92, 283, 111, 211, 71, 283, 90, 341, 70, 414, 89, 378, 89, 450,
          106, 383, 106, 456, 125, 382, 139, 455, 158, 403, 165, 475, 185,
          540, 137, 612, 156, 540, 160, 612, 178, 540, 181, 612, 201, 540,
          204, 625, 224, 540, 226, 612, 247, 540, 249, 612, 267, 540, 271,
          612, 290, 540, 293, 612, 312, 540, 315, 612, 334, 540, 337, 612,
          356, 540, 359, 612, 378, 540, 381, 625, 402, 540, 404, 612, 423,
          540, 426, 624, 447, 540, 449, 625, 469, 540, 472, 625, 493, 540,
          496, 625, 516, 540, 519, 625, 539, 540, 542, 625, 562, 540, 565,
          625, 585, 428, 590, 500, 608, 428, 612, 501, 631, 428, 635, 501,
          653, 428, 657, 501, 677, 428, 680, 500, 699, 428, 702, 500, 721,
          120, 612, 192, 630, 120, 689, 192, 707, 120, 713, 192, 731, 428,
          728, 500, 747, 120, 189, 192, 209, 119, 212, 192, 231, 119, 235,
          192, 254, 120, 258, 192, 277, 120, 281, 192, 301, 120, 305, 192,
          324, 120, 328, 192, 346, 120, 350, 192, 370, 120, 374, 192, 393,
          120, 397, 192, 416, 119, 420, 192, 439, 120, 443, 192, 462, 120,
          466, 192, 485, 120, 489, 192, 508, 120, 736, 192, 755, 120, 760,
          192, 779, 120, 784, 192, 804, 120, 808, 192, 828, 120, 832, 192,
          852, 428, 853, 500, 873, 428, 877, 501, 896, 120, 856, 192, 875,
          428, 902, 501, 920, 428, 926, 500, 946, 119, 880, 192, 899, 56,
          904, 208, 931, 194, 935, 266, 954,
  },
  { 534, 923, 617, 946, 535, 889, 618, 912, 554, 858, 638, 881, 554,
          828, 677, 850, 559, 806, 643, 828, 562, 783, 646, 806, 540, 727,
          623, 749, 517, 597, 642, 622, 457, 456, 586, 479, 454, 403, 538,
          426, 333, 446, 416, 470, 415, 365, 498, 388, 409, 339, 492, 361,
          394, 315, 494, 338, 386, 293, 487, 317, 157, 261, 240, 285, 157,
          225, 240, 249, 157, 189, 240, 213, 157, 154, 240, 177,
  },
  { 502, 568, 585, 600, 285, 576, 368, 607, 60, 607, 197, 637, 146,
          339, 230, 370, 163, 306, 246, 336, 183, 274, 266, 305, 224, 240,
          308, 270, 420, 292, 502, 321, 461, 214, 546, 244,
  },
  { 408, 861, 491, 884, 385, 834, 468, 858, 514, 819, 597, 842, 502,
          794, 585, 817, 493, 768, 576, 791, 486, 728, 584, 751, 481, 693,
          564, 716, 472, 653, 555, 675, 472, 620, 569, 644, 445, 542, 528,
          566, 404, 479, 527, 503, 408, 379, 491, 403, 401, 355, 483, 378,
          408, 330, 493, 353, 389, 305, 472, 328, 367, 276, 450, 300, 138,
          225, 221, 247, 128, 204, 211, 227, 112, 181, 195, 204, 307, 164,
          390, 188, 357, 209, 440, 233,
  },
  { 179, 82, 262, 106, 179, 104, 262, 127, 179, 127, 300, 151, 179,
          151, 262, 172, 179, 172, 262, 194, 510, 123, 593, 147, 510, 97,
          593, 120, 510, 66, 593, 90, 412, 149, 496, 172, 412, 177, 496,
          201, 412, 199, 496, 223, 510, 205, 593, 228, 510, 235, 593, 259,
          510, 265, 593, 288, 510, 295, 593, 318, 510, 326, 593, 348, 510,
          356, 593, 378, 510, 387, 593, 410, 510, 416, 593, 439, 112, 269,
          195, 292, 112, 300, 195, 322, 112, 329, 195, 352, 112, 359, 195,
          383, 112, 389, 210, 413, 112, 419, 195, 442, 112, 449, 195, 473,
          112, 479, 195, 502, 112, 509, 195, 532, 112, 540, 195, 563, 112,
          570, 195, 592, 510, 516, 593, 540, 510, 636, 593, 659, 510, 664,
          593, 688, 510, 693, 593, 716, 510, 721, 593, 745, 510, 749, 667,
          774, 510, 779, 607, 802, 510, 809, 593, 831, 510, 838, 609, 860,
          135, 791, 218, 813, 135, 818, 218, 841, 135, 846, 218, 869, 135,
          873, 218, 896, 135, 901, 218, 924, 135, 928, 218, 951,
  },
  { 420, 911, 503, 935, 440, 883, 522, 905, 442, 860, 525, 882, 442,
          837, 525, 861, 434, 804, 518, 827, 453, 764, 536, 787, 465, 734,
          548, 757, 483, 701, 566, 724, 494, 679, 579, 703, 503, 654, 667,
          676, 513, 627, 596, 650, 518, 591, 601, 614, 510, 539, 669, 563,
          494, 449, 579, 472, 472, 365, 554, 388, 414, 315, 497, 338, 272,
          300, 384, 323, 272, 277, 356, 300, 87, 236, 204, 259, 103, 210,
          186, 233,
  },
  { 169, 404, 252, 435, 169, 366, 252, 397, 383, 486, 465, 517, 390,
          517, 473, 549, 420, 584, 503, 614, 465, 661, 547, 692, 479, 711,
          562, 742, 488, 742, 571, 771, 495, 771, 578, 802, 510, 802, 593,
          831, 517, 872, 600, 902,
  },
  };

	// 혈자리 이름
	String[][] pointNames = {
// 독맥
			{ "\uc7a5\uac15", "\uc694\uc720", "\uc694\uc591\uad00", "\uba85\ubb38", "\ud604\ucd94",
					"\ucc99\uc911", "\uc911\ucd94", "\uadfc\ucd95", "\uc9c0\uc591", "\uc601\ub300", "\uc2e0\ub3c4",
					"\uc2e0\uc8fc", "\ub3c4\ub3c4", "\ub300\ucd94", "\uc544\ubb38", "\ud48d\ubd80", "\ub1cc\ud638",
					"\uac15\uac04", "\ud6c4\uc815", "\ubc31\ud68c", "\uc804\uc815", "\uc2e0\ud68c", "\uc0c1\uc131",
					"\uc2e0\uc815", "\uc18c\ub8cc", "\uc218\uad6c", "\ud0dc\ub2e8", "\uc740\uad50", },
// 임맥
			{ "\ud68c\uc74c", "\uace1\uace8", "\uc911\uadf9", "\uad00\uc6d0", "\uc11d\ubb38", "\uae30\ud574",
					"\uc74c\uad50", "\uc2e0\uad90", "\uc218\ubd84", "\ud558\uc644", "\uac74\ub9ac", "\uc911\uc644",
					"\uc0c1\uc644", "\uac70\uad90", "\uad6c\ubbf8", "\uc911\uc815", "\ub2e8\uc911", "\uc625\ub2f9",
					"\uc790\uad81", "\ud654\uac1c", "\uc120\uae30", "\ucc9c\ub3cc", "\uc5fc\ucc9c", "\uc2b9\uc7a5", },
// 족궐음간경
			{ "\ud0dc\ub3c8", "\ud589\uac04", "\ud0dc\ucda9", "\uc911\ubd09", "\uc5ec\uad6c", "\uc911\ub3c4",
					"\uc2ac\uad00", "\uace1\ucc9c", "\uc74c\ud3ec", "\uc871\uc624\ub9ac", "\uc74c\ub834", "\uae09\ub9e5",
					"\uc7a5\ubb38", "\uae30\ubb38", },
// 족소양담경
			{ "\ub3d9\uc790\ub8cc", "\uccad\ud68c", "\uc0c1\uad00", "\ud568\uc5fc", "\ud604\ub85c", "\ud604\ub9ac",
					"\uace1\ube48", "\uc194\uace1", "\ucc9c\ucda9", "\ubd80\ubc31", "\ub450\uaddc\uc74c", "\uc644\uace8",
					"\ubcf8\uc2e0", "\uc591\ubc31", "\ub450\uc784\uc74d", "\ubaa9\ucc3d", "\uc815\uc601", "\uc2b9\ub839",
					"\ub1cc\uacf5", "\ud48d\uc9c0", "\uacac\uc815", "\uc5f0\uc561", "\ucca9\uadfc", "\uc77c\uc6d4",
					"\uacbd\ubb38", "\ub300\ub9e5", "\uc624\ucd94", "\uc720\ub3c4", "\uac70\ub8cc", "\ud658\ub3c4",
					"\ud48d\uc2dc", "\uc911\ub3c5", "\uc2ac\uc591\uad00", "\uc591\ub989\ucc9c", "\uc591\uad50", "\uc678\uad6c",
					"\uad11\uba85", "\uc591\ubcf4", "\ud604\uc885", "\uad6c\ud5c8", "\uc871\uc784\uc74d", "\uc9c0\uc624\ud68c",
					"\ud611\uacc4", "\uc871\uaddc\uc74c",
			},
// 수소양삼초경
			{ "\uad00\ucda9", "\uc561\ubb38", "\uc911\uc800", "\uc591\uc9c0", "\uc678\uad00", "\uc9c0\uad6c",
					"\ud68c\uc885", "\uc0bc\uc591\ub77d", "\uc0ac\ub3c5", "\ucc9c\uc815", "\uccad\ub0c9\uc5f0", "\uc18c\ub77d",
					"\ub178\ud68c", "\uacac\ub8cc", "\ucc9c\ub8cc", "\ucc9c\uc720", "\uc608\ud48d", "\uacc4\ub9e5",
					"\ub178\uc2dd", "\uac01\uc190", "\uc774\ubb38", "\ud654\ub8cc", "\uc0ac\uc8fd\uacf5",
			},
// 수궐음심포경
			{ "\ucc9c\uc9c0", "\ucc9c\ucc9c", "\uace1\ud0dd", "\uadf9\ubb38", "\uac04\uc0ac", "\ub0b4\uad00",
					"\ud0dc\ub989", "\ub178\uad81", "\uc911\ucda9",
			},
// 족소음신경
			{ "\uc6a9\ucc9c", "\uc5f0\uace1", "\ud0dc\uacc4", "\ub300\uc885", "\uc218\ucc9c", "\uc870\ud574",
					"\ubcf5\ub958", "\uad50\uc2e0", "\ucd95\ube48", "\uc74c\uace1", "\ud6a1\uace8", "\ub300\ud601",
					"\uae30\ud608", "\uc0ac\ub9cc", "\uc911\uc8fc", "\ud669\uc720", "\uc0c1\uace1", "\uc11d\uad00",
					"\uc74c\ub3c4", "\ubcf5\ud1b5\uace1", "\uc720\ubb38", "\ubcf4\ub791", "\uc2e0\ubd09", "\uc601\ud5c8",
					"\uc2e0\uc7a5", "\uc6b1\uc911", "\uc720\ubd80" },
// 족태양방광경
			{ "\uc815\uba85", "\ucc2c\uc8fd", "\ubbf8\ucda9", "\uace1\ucc28", "\uc624\ucc98", "\uc2b9\uad11",
					"\ud1b5\ucc9c", "\ub099\uac01", "\uc625\uce68", "\ucc9c\uc8fc", "\ub300\uc800", "\ud48d\ubb38",
					"\ud3d0\uc720", "\uad90\uc74c\uc720", "\uc2ec\uc720", "\ub3c5\uc720", "\uaca9\uc720", "\uac04\uc720",
					"\ub2f4\uc720", "\ube44\uc720", "\uc704\uc720", "\uc0bc\ucd08\uc720", "\uc2e0\uc720", "\uae30\ud574\uc720",
					"\ub300\uc7a5\uc720", "\uad00\uc6d0\uc720", "\uc18c\uc7a5\uc720", "\ubc29\uad11\uc720",
					"\uc911\ub824\uc720", "\ubc31\ud658\uc720", "\uc0c1\ub8cc", "\ucc28\ub8cc", "\uc911\ub8cc", "\ud558\ub8cc",
					"\ud68c\uc591", "\uc2b9\ubd80", "\uc740\ubb38", "\ubd80\uadf9", "\uc704\uc591", "\uc704\uc911",
					"\ubd80\ubd84", "\ubc31\ud638", "\uace0\ud669", "\uc2e0\ub2f9", "\uc758\ud68c", "\uaca9\uad00",
					"\ud63c\ubb38", "\uc591\uac15", "\uc758\uc0ac", "\uc704\ucc3d", "\ud669\ubb38", "\uc9c0\uc2e4",
					"\ud3ec\ud669", "\uc9c8\ubcc0", "\ud569\uc591", "\uc2b9\uadfc", "\uc2b9\uc0b0", "\ube44\uc591",
					"\ubd80\uc591", "\uace4\ub95c", "\ubcf5\uc0bc", "\uc2e0\ub9e5", "\uae08\ubb38", "\uacbd\uace8",
					"\uc18d\uace8", "\uc871\ud1b5\uace1", "\uc9c0\uc74c" },
// 수태양소장경
			{ "\uc18c\ud0dd", "\uc804\uace1", "\ud6c4\uacc4", "\uc644\uace8", "\uc591\uace1", "\uc591\ub85c",
					"\uc9c0\uc815", "\uc18c\ud574", "\uacac\uc815", "\ub178\uc720", "\ucc9c\uc885", "\ubcd1\ud48d",
					"\uace1\uc6d0", "\uacac\uc678\uc720", "\uacac\uc911\uc720", "\ucc9c\ucc3d", "\ucc9c\uc6a9", "\uad8c\ub8cc",
					"\uccad\uad81" },
// 수소음심경
			{ "\uadf9\ucc9c", "\uccad\ub839", "\uc18c\ud574", "\uc601\ub3c4", "\ud1b5\ub9ac", "\uc74c\uadf9",
					"\uc2e0\ubb38", "\uc18c\ubd80", "\uc18c\ucda9" },
// 족태음비경
			{ "\uc740\ubc31", "\ub300\ub3c4", "\ud0dc\ubc31", "\uacf5\uc190", "\uc0c1\uad6c", "\uc0bc\uc74c\uad50",
					"\ub204\uace1", "\uc9c0\uae30", "\uc74c\ub989\ucc9c", "\ud608\ud574", "\uae30\ubb38", "\ucda9\ubb38",
					"\ubd80\uc0ac", "\ubcf5\uacb0", "\ub300\ud6a1", "\ubcf5\uc560", "\uc2dd\ub450", "\ucc9c\uacc4",
					"\ud749\ud5a5", "\uc8fc\uc601", "\ub300\ud3ec" },
// 족양명위경
			{ "\uc2b9\uc74d", "\uc0ac\ubc31", "\uac70\ub8cc", "\uc9c0\ucc3d", "\ub300\uc601", "\ud611\uac70",
					"\ud558\uad00", "\ub450\uc720", "\uc778\uc601", "\uc218\ub3cc", "\uae30\uc0ac", "\uacb0\ubd84",
					"\uae30\ud638", "\uace0\ubc29", "\uc625\uc608", "\uc751\ucc3d", "\uc720\uc911", "\uc720\uadfc",
					"\ubd88\uc6a9", "\uc2b9\ub9cc", "\uc591\ubb38", "\uad00\ubb38", "\ud0dc\uc744", "\ud65c\uc721\ubb38",
					"\ucc9c\ucd94", "\uc678\ub989", "\ub300\uac70", "\uc218\ub3c4", "\uadc0\ub798", "\uae30\ucda9",
					"\ube44\uad00", "\ubcf5\ud1a0", "\uc74c\uc2dc", "\uc591\uad6c", "\ub3c5\ube44", "\uc871\uc0bc\ub9ac",
					"\uc0c1\uac70\ud5c8", "\uc870\uad6c", "\ud558\uac70\ud5c8", "\ud48d\ub96d", "\ud574\uacc4", "\ucda9\uc591",
					"\ud568\uace1", "\ub0b4\uc815", "\uc5ec\ud0dc" },
// 수양명대장경
			{ "\uc0c1\uc591", "\uc774\uac04", "\uc0bc\uac04", "\ud569\uace1", "\uc591\uacc4", "\ud3b8\ub825",
					"\uc628\ub958", "\ud558\ub834", "\uc0c1\ub834", "\uc218\uc0bc\ub9ac", "\uace1\uc9c0", "\uc8fc\ub8cc",
					"\uc218\uc624\ub9ac", "\ube44\ub178", "\uacac\uc6b0", "\uac70\uace8", "\ucc9c\uc815", "\ubd80\ub3cc",
					"\ud654\ub8cc", "\uc601\ud5a5" },
// 수태음폐경
			{ "\uc911\ubd80", "\uc6b4\ubb38", "\ucc9c\ubd80", "\ud611\ubc31", "\ucc99\ud0dd", "\uacf5\ucd5c",
					"\uc5f4\uacb0", "\uacbd\uac70", "\ud0dc\uc5f0", "\uc5b4\uc81c", "\uc18c\uc0c1" },

	};

	// 경락 이름 (이미지 키)
	String[] imageKeys = { "독맥", "임맥", "족궐음간경", "족소양담경", "수소양삼초경", "수궐음심포경", "족소음신경",
			"족태양방광경", "수태양소장경", "수소음심경", "족태음비경", "족양명위경", "수양명대장경", "수태음폐경" };

	// 경락별 혈자리 갯수
	        int pointCounts[] = { 28, 24, 14, 44, 23, 9, 27, 67, 19, 9, 21, 45, 20, 11 };

	/**
	 * Chart drawables in the same order as imageKeys, pointNames, pointCounts and pointCoords. All
	 * five tables have 14 entries and are indexed together by imageIndex, so a new meridian has to
	 * be added at the same position in each of them.
	 */
	int imageResIds[] = {
            R.drawable.governor_vessel_1,
            R.drawable.conception_vessel_1,
            R.drawable.liver_meridian_1,
            R.drawable.gall_bladder_meridian_1,
            R.drawable.triple_energizer_meridian_1,
            R.drawable.pericardium_meridian_1,
            R.drawable.kidney_meridian_1,
            R.drawable.bladder_meridian_1,
            R.drawable.small_intestine_meridian_1,
            R.drawable.hert_meridian_1,
            R.drawable.spleen_meridian_1,
            R.drawable.stomach_meridian_1,
            R.drawable.large_intestine_meridian_1,
            R.drawable.lung_meridian_1,
	};

	/**
	 * Banner the lifecycle methods act on: the layout's view found in onCreate, or the one
	 * loadBannerAd later creates in its place.
	 */
	private AdView adView;
	/**
	 * Parent for the banner; it can be null when the layout lacks it, and every use outside the
	 * loading path checks for that.
	 */
	private FrameLayout adContainer;
	/**
	 * Cached copy of the NoAd flag from the InAppProduct preferences, refreshed by
	 * loadNoAdPreference before each decision.
	 */
	private boolean noAdPurchased;

	private AdSize getBannerAdSize() {
		// Ad width: the container width, or the screen width if the container is not laid out yet.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float widthPixels = adContainer.getWidth();
		if (widthPixels == 0) widthPixels = outMetrics.widthPixels;

		// Pixels are converted to dp by dividing by density and truncating; a 1080 px container at
		// density 3.0 gives 360 dp.
		int adWidth = (int) (widthPixels / density);

		// Ad size for the computed width in dp.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * The test device list comes from the testDeviceIds string array resource, so requests from
	 * those devices are served test ads.
	 */
	private void initAds() {
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, PointImageActivity::onAdsInitialized);
		//device ids for testing
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(Arrays.asList(getResources().getStringArray(R.array.testDeviceIds)))
				.build();
		MobileAds.setRequestConfiguration(configuration);
	}

	/**
	 * The status is ignored; banner loading is posted separately and does not wait for
	 * initialization to finish.
	 */
	private static void onAdsInitialized(InitializationStatus initializationStatus) {
	}

	ActivityResultLauncher<Intent> purchaseLauncher;

	{
		// Registration runs in an instance initializer, during construction, because AndroidX
		// requires result launchers to be registered before the activity reaches STARTED;
		// registering later, for example from a click, throws.
		purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onPurchaseResult);
	}

	private void onPurchaseResult(ActivityResult result) {
		// The result code is ignored; only the stored NoAd flag decides whether the banner is
		// hidden once the purchase screen returns.
		updateAdVisibility();
	}

	private void loadBannerAd() {
		// Each call builds a fresh AdView and puts it in place of any child of the container. The
		// ad unit string is chosen by MyApp.adsRemoved.
		adView = new AdView(this);
		adView.setAdUnitId(getString(MyApp.adsRemoved ? R.string.test_banner : R.string.banner_ad));
		adContainer.removeAllViews();
		adContainer.addView(adView);
		// The size is read after addView, from the container width. The ad size and unit id both
		// have to be set before loadAd.
		AdSize adSize = getBannerAdSize();
		adView.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	private void loadNoAdPreference() {
		SharedPreferences sPrefRemoveAds = getSharedPreferences("InAppProduct", Context.MODE_PRIVATE);
		// Defaults to false, so ads are shown until true has been stored under NoAd in that
		// preference file.
		noAdPurchased = sPrefRemoveAds.getBoolean("NoAd", false);
	}

	private void updateAdVisibility() {
		loadNoAdPreference();
		// Only ever hides: when the flag is false the visibility is left unchanged, and nothing
		// here shows a GONE container again.
		if (noAdPurchased && adContainer != null)
			adContainer.setVisibility(View.GONE);
	}

	@Override
	protected void collapseSearchWindow() {
		// The base class closes the search UI first; the image view is then notified so it can
		// react to the collapse.
		super.collapseSearchWindow();
		imageView.onSearchWindowCollapsed();
	}

	// 혈자리 터치 이벤트
	@Override
	public void onPointClicked(PointF point) {
		// With imageType 0 the chart is view-only, so taps are dropped before any hit test.
		if (imageType == 0) return;
		// Rectangles are tested in table order and the first one containing the tap wins, so where
		// rectangles overlap the lower point number is chosen.
		for (int i = 0, l = pointRects[imageIndex].length; i < l; i++) {
			if (pointRects[imageIndex][i].contains(point.x, point.y)) {
				// The global point number is one-based: the counts of all earlier meridians plus
				// the position within this one. For imageIndex 2 and the fourth rectangle (i = 3),
				// it is 28 + 24 + 4 = 56.
				int index = 0;
				for (int j = 0; j < imageIndex; j++) {
					index += pointCounts[j];
				}
				index += i + 1;
				// Briefly shows the tapped point's name from pointNames and its global number.
				Toast.makeText(
						this,
						"Linkify [" + pointNames[imageIndex][i] + " index: "
								+ index + "] Ok!!!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, DetailOfPointActivity.class);
				// The global number becomes the last path segment of the provider URI, which
				// DetailOfPointActivity receives as its intent data.
				intent.setData(Uri.withAppendedPath(PointsProvider.CONTENT_URI,
						String.valueOf(index)));
				startActivity(intent);
				// Stops after the first hit, so one tap opens at most one detail screen.
				break;
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.logCurrentActivity(PointImageActivity.class.getSimpleName());
		String pointNames[] = getResources().getStringArray(
				R.array.point_names);
		String imageKey;
		String[] titles;

		showTitle = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// DENSITY_HIGH is 240, the density pointCoords was measured at. On a 480 dpi screen scale
		// is 2, so the first rectangle (349, 917, 436, 950) becomes (698, 1834, 872, 1900).
		float scale = metrics.densityDpi / (float) DisplayMetrics.DENSITY_HIGH;
		pointRects = new RectF[pointCoords.length][];

		for (int i = 0, l = pointRects.length; i < l; i++) {
			// Integer division drops any trailing values that do not fill a full group of four.
			pointRects[i] = new RectF[pointCoords[i].length / 4];
			for (int j = 0, k = pointCoords[i].length / 4; j < k; j++) {
				pointRects[i][j] = new RectF(pointCoords[i][j * 4] * scale,
						pointCoords[i][j * 4 + 1] * scale,
						pointCoords[i][j * 4 + 2] * scale,
						pointCoords[i][j * 4 + 3] * scale);
			}
		}
		// getExtras returns null when the intent carries no extras, so the launching intent must
		// carry them or the next line fails.
		Bundle extras = getIntent().getExtras();
		imageKey = extras.getString("key");
		pointNumber = extras.getInt("pointNum");
		// Missing imgId and imageType extras default to 0, which means a keyed meridian chart with
		// taps turned off.
		imageId = extras.getInt("imgId", 0);
		imageType = extras.getInt("imageType", 0);
		// Missing title extras come back as null and are still passed to setText below.
		titles = new String[] { extras.getString("t1"),
				extras.getString("t2"), extras.getString("t3"),
				extras.getString("t4"), extras.getString("t5") };
		showTitle = extras.getBoolean("showTitle");

		setContentView(R.layout.pointimage);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The ActionBar is non-null here because the toolbar was just installed. The same object
		// is hidden later when the landscape marker view is present.
		actionBar.setDisplayHomeAsUpEnabled(true);

		// The flag has to be loaded before the branch below, which decides whether ads are
		// requested at all.
		loadNoAdPreference();

		adContainer = findViewById(R.id.ad_view_container);

		adView = findViewById(R.id.adView);

		// When ads are removed, the SDK is not initialized and no banner is built, but the
		// container is still hidden.
		if (noAdPurchased) {
			if (adContainer != null)
				adContainer.setVisibility(View.GONE);
		} else if (adContainer != null) {
			initAds();
			// Loading is posted so it runs after the container has been laid out, which lets
			// getBannerAdSize read a real container width.
			adContainer.post(new Runnable() {
				@Override
				public void run() {
					loadBannerAd();
				}
			});
		}

		TextView[] textViews = new TextView[] {
				findViewById(R.id.textView1),
				findViewById(R.id.textView2),
				findViewById(R.id.textView3),
				findViewById(R.id.textView4),
				findViewById(R.id.textView5) };
		// Texts are set in both branches, so the views hold the titles even while they are gone.
		if (showTitle) {
			for (int i = 0; i < 5; i++) {
				textViews[i].setText(titles[i]);
				textViews[i].setVisibility(View.VISIBLE);
			}
		} else {
			for (int i = 0; i < 5; i++) {
				textViews[i].setText(titles[i]);
				textViews[i].setVisibility(View.GONE);
			}
		}

		imageView = findViewById(R.id.imageView1);
		imageView.setOnImageClickedListener(this);
		// A direct drawable id overrides the key; in that case the key, the point number and the
		// pin are not used.
		if (imageId == 0) {
			imageView.showPin = true;
			for (int i = 0, length = imageKeys.length; i < length; i++) {
				// Exact match against imageKeys. compareTo throws on a null key, so the key extra
				// is required in this branch.
				if (imageKey.compareTo(imageKeys[i]) == 0) {
					imageIndex = i;
					imageView
							.setImageResource(imageResIds[i]);
                    imageView.setMaxZoom(4F);
					break;
				}
			}

			// The pin rectangle comes from the row chosen above, or from row 0 when no key
			// matched.
			imageView.setPinRect(pointRects[imageIndex][pointNumber - 1]);

			Drawable drawable = imageView.getDrawable();
			int imageW = drawable.getIntrinsicWidth();
			int imageH = drawable.getIntrinsicHeight();
		} else {
			imageView.showPin = false;
			imageView.setImageResource(imageId);
            imageView.setMaxZoom(4F);
		}
		//hide point info linearlayout
		if(imageType == 1){
			LinearLayout pointInfoLayout = findViewById(R.id.pointinfo);
			pointInfoLayout.setVisibility(View.GONE);
		}
		// The action bar is hidden only when the inflated layout contains a view with id land, so
		// the choice follows whichever layout resource was picked.
		View land = findViewById(R.id.land);
		if (land != null) {
				// In landscape
				actionBar.hide();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity is torn down; adView is null only when the
		// layout has no such view and no banner was loaded.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	/**
	 * The signature fits a menu item's android:onClick attribute. The purchase screen's result
	 * comes back to onPurchaseResult.
	 */
	public void onInAppPurchaseClicked(MenuItem item) {
		Intent intent = new Intent(this, PBLPurchaseActivity.class);
		purchaseLauncher.launch(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both search items forward to the image view and then fall through to the base class, so
		// its handling runs as well.
		switch (item.getItemId()) {
		case R.id.search_natures:
		case R.id.search_points:
			imageView.onSearchItemSelected();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Pauses the banner's work while the activity is out of the foreground; onResume resumes
		// it.
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// NoAd is reread on every resume, so a purchase made elsewhere hides the banner before it
		// is resumed.
		updateAdVisibility();
		if (adView != null) adView.resume();
	}

}
