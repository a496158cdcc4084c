precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 s = 1.0 / iResolution.xy;
	vec4 sum = vec4(0.0);
	for (int i = -2; i <= 2; i++) {
		for (int j = -2; j <= 2; j++) {
			sum += texture2D(sTexture, uv + vec2(float(i), float(j)) * s);
		}
	}
	gl_FragColor = sum / 25.0;
}
